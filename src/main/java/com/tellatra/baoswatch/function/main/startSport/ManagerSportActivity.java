/*
 * Lets the user move sport types between an enabled grid and an available grid. initData reads the
 * stored colon-separated type list and turns it into selectedTypes. It removes those types from
 * the five candidates and stores the rest, negated, in unselectedTypes. Each list then backs its
 * own ManagerAdapter in a four-column grid with its own item click listener. The negative sign is
 * what makes ManagerAdapter draw the add badge instead of the delete badge.
 */
package com.tellatra.baoswatch.function.main.startSport;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import app.sport.listeners.ManagerCloseClickListener;
import app.sport.listeners.ManagerSportAddListener;
import app.sport.listeners.ManagerSportRemoveListener;
import app.sport.listeners.SaveSportClickListener;
import app.util.PreferenceStore;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ManagerSportActivity extends BaseActivity {
  public static final int DEFAULT_TYPE = 0;
  public ManagerAdapter selectedAdapter;
  public ManagerAdapter unselectedAdapter;
  public List<Integer> selectedTypes = new ArrayList<>();
  public List<Integer> unselectedTypes = new ArrayList<>();
  /**
   * Only these five types can appear in the available grid. A stored type outside them, such as 3,
   * stays in the enabled grid and removes nothing.
   */
  public List<Integer> candidateTypes = CollectionsKt.mutableListOf(new Integer[]{1, 2, 4, 5, 6});

  @Override
  public void initListener() {

  }

  @Override
  public void initView() {
    ((ImageView) findViewById(ResourceIds.iv_back)).setOnClickListener(new ManagerCloseClickListener(this));
    ((ThemeTextView) findViewById(ResourceIds.toolbar_save)).setOnClickListener(new SaveSportClickListener(this));
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_manager_sport;
  }

  @Override
  public void onClick(View v) {
  }

  @Override
  public void initData() {

      // With nothing stored, "1:2:6:4" is used. That yields selectedTypes [1, 2, 6, 4], leaves
      // candidates [5] and so gives unselectedTypes [-5].
      String modelStr = PreferenceStore.instance.getString("SPORT_MODEL", "1:2:6:4");
      List modelArray = StringsKt.split(modelStr, new String[]{":"}, false, 0);
      List<Integer> parsedTypes = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(modelArray, 10));
      Iterator modelIterator = modelArray.iterator();

      while(modelIterator.hasNext()) {
        String item = (String) modelIterator.next();
        // Integer.parseInt throws NumberFormatException on any part that is not a plain integer,
        // so a malformed stored value stops initData.
        parsedTypes.add(Integer.parseInt(item));
      }
      selectedTypes = CollectionsKt.toMutableList(parsedTypes);

      Iterator selectedIterator = selectedTypes.iterator();

      while(selectedIterator.hasNext()) {
        int type = ((Number) selectedIterator.next()).intValue();
        // Boxing with Integer.valueOf makes this remove(Object), which drops the matching value;
        // remove(int) would instead drop the element at that index. A repeated stored type finds
        // nothing to remove the second time.
        candidateTypes.remove(Integer.valueOf(type));
      }

      // Sports that are not enabled are stored as negative values.
      Iterator candidateIterator = candidateTypes.iterator();

      while(candidateIterator.hasNext()) {
        int type = ((Number) candidateIterator.next()).intValue();
        // Prefixing "-" and parsing gives the negated code, so 5 becomes -5.
        unselectedTypes.add(Integer.parseInt("-" + type));
      }


    selectedAdapter = new ManagerAdapter(R.layout.item_manager_sport, selectedTypes);
    selectedAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
    ((RecyclerView) findViewById(ResourceIds.rv_enable_motion)).setLayoutManager(new GridLayoutManager(this, 4));
      ((RecyclerView) findViewById(ResourceIds.rv_enable_motion)).setAdapter(selectedAdapter);
    if(selectedAdapter!=null) {
      selectedAdapter.setOnItemClickListener(new ManagerSportAddListener(this));
    }
    unselectedAdapter = new ManagerAdapter(R.layout.item_manager_sport, unselectedTypes);
    unselectedAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
    ((RecyclerView) findViewById(ResourceIds.rv_option_motion)).setLayoutManager(new GridLayoutManager(this, 4));
      ((RecyclerView) findViewById(ResourceIds.rv_option_motion)).setAdapter(unselectedAdapter);
    if(unselectedAdapter!=null){
      unselectedAdapter.setOnItemClickListener(new ManagerSportRemoveListener(this));

    }}

}
