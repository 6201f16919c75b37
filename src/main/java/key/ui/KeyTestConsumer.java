/*
 * Handles the key check reply sent by KeyVerifyAction: shows a success or failure toast and
 * records the outcome under TEST_KEY_VALUE in PreferenceStore.
 */
package key.ui;

import app.util.PreferenceStore;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.bean.TestKeyBean;
import com.tellatra.baoswatch.function.key.KeyCheckActivity;

import kotlin.jvm.internal.Intrinsics;

public final class KeyTestConsumer implements io.reactivex.functions.Consumer {
  public final KeyCheckActivity activity;
  public final String text;

  public KeyTestConsumer(KeyCheckActivity activity, String text) {
    this.activity = activity;
    this.text = text;
  }


  /** type 为 "0" 时保存通过测试的 key，否则清空已保存的 key */
  @Override
  public final void accept(Object response) {
    TestKeyBean testKeyBean = (TestKeyBean) response;
    // A null reply or null data changes nothing: no toast, and the stored key is kept.
    if (testKeyBean != null) {
      TestKeyBean.DataBean data = testKeyBean.getData();
      if (data != null) {
        // Any type other than "0", including null, clears the stored value to an empty string.
        if (Intrinsics.areEqual(data.getType(), "0")) {
          activity.showToast(R.string.key_test_success);
          PreferenceStore.instance.write("TEST_KEY_VALUE", text);
        } else {
          activity.showToast(R.string.key_test_faile);
          PreferenceStore.instance.write("TEST_KEY_VALUE", "");
        }
      }
    }
  }
}
