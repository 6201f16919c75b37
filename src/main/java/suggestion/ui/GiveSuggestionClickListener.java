/*
 * Reads the suggestion typed on the activity's screen when clicked; empty text shows a hint toast,
 * otherwise a chooser opens with a mail draft holding the text and a subject built from the app
 * name.
 */
package suggestion.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import app.res.ResourceIds;
import app.util.AppLogger;
import app.util.DeviceUtils;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.function.help.suggestion.GiveSuggestionActivity;

import kotlin.jvm.internal.Intrinsics;

public final class GiveSuggestionClickListener implements View.OnClickListener {
  public final GiveSuggestionActivity activity;

  public GiveSuggestionClickListener(GiveSuggestionActivity activity) {
    this.activity = activity;
  }


  /** 通过邮件发送填写的建议 */
  @Override
  public final void onClick(View v) {
    String message = ((EditText) activity.findViewById(ResourceIds.et_message)).getText().toString();
    // Only zero-length text is rejected, and the text is not trimmed, so whitespace-only input
    // still opens the mail chooser.
    if (message.length() == 0) {
      activity.showToast(R.string.tip_describe);
    } else {
      Intent intent = new Intent(Intent.ACTION_SENDTO);
      AppLogger.info(Intrinsics.stringPlus("sendMail ", ""));
      // The mailto: scheme with ACTION_SENDTO offers only apps that handle email.
      intent.setData(Uri.parse("mailto:"));
      intent.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
      intent.putExtra(Intent.EXTRA_TEXT, message);
      intent.putExtra(Intent.EXTRA_SUBJECT, Intrinsics.stringPlus(" Android ", DeviceUtils.getAppName(activity)));
      activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.choose_email)));
    }
  }
}
