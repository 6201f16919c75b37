/*
 * Drives the about, help, problem-report and suggestion pages under Robolectric, opening each
 * screen through ScreenHost and reading the next activity it reports as started. meRow opens the
 * main screen, switches the bottom bar to the Me tab, runs the queued looper work and taps a row,
 * so every Me-tab test starts from a fresh main screen. Mail tests pull the chooser intent out of
 * the started queue with started, unwrap the mail intent inside it and check its action, text and
 * attachments. The empty-description cases check that the describe tip is toasted and that started
 * finds no chooser.
 */
package com.tellatra.baoswatch.function.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.ScreenHost;
import com.tellatra.baoswatch.WatchBench;
import com.tellatra.baoswatch.bean.SettingItem;
import com.tellatra.baoswatch.function.about.AboutActivity;
import com.tellatra.baoswatch.function.agps.AGPSActivity;
import com.tellatra.baoswatch.function.diagnostics.DiagnosticsActivity;
import com.tellatra.baoswatch.function.general.SettingGeneralActivity;
import com.tellatra.baoswatch.function.help.feedback.FeedBackActivity;
import com.tellatra.baoswatch.function.help.suggestion.GiveSuggestionActivity;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.function.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.ble.AppPaths;
import app.settings2.SettingsPresenter;
import kotlin.jvm.functions.Function0;

/** About, help, problem report and suggestion pages, opened from the rows that lead to them. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

    /**
     * Each screen is started by an explicit intent for its class from the application context
     * WatchBench.app() returns; the activity ScreenHost builds is returned.
     */
    private static Activity open(Class<? extends Activity> screen) throws Exception {
        return ScreenHost.open(new Intent(WatchBench.app(), screen));
    }

    /** Taps a row of the Me tab and opens the page it started. */
    private static Activity meRow(int row) throws Exception {
        MainActivity main = (MainActivity) open(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bnv_main)).setSelectedItemId(R.id.tab_mine);
        // Runs the tab switch's pending main-looper work before the Me fragment's view is searched
        // for the row to tap.
        ShadowLooper.idleMainLooper();
        main.mineFragment.getView().findViewById(row).performClick();
        return ScreenHost.next(main);
    }

    /** The next screen the app started with this action, skipping others (the battery prompt). */
    private static Intent started(Activity screen, String action) {
        // getNextStartedActivity removes each intent it returns from the shadow's queue, so
        // intents skipped here, such as the battery prompt, are gone for any later call on the
        // same screen.
        for (Intent intent; (intent = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        // Null once the queue is empty without a match; the refusal tests assert exactly this to
        // show no mail was offered.
        return null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theAboutRowShowsTheAppsVersion() throws Exception {
        Activity about = meRow(R.id.ll_mine_about);
        assertTrue(about instanceof AboutActivity);
        assertEquals("V1.0", text(about, R.id.tv_about_version));
    }

    @Test
    public void theHelpRowMailsTheReportWithTheWatchAndThePicture() throws Exception {
        WatchBench.phoneReady();
        WatchBench.connectedWatch("Stand-in W9", "C0:11:22:33:44:9A");
        FeedBackActivity report = (FeedBackActivity) meRow(R.id.ll_mine_help);
        ((EditText) report.findViewById(R.id.et_message)).setText("  Steps stop counting at night ");
        ((EditText) report.findViewById(R.id.et_model)).setText("2.4.1");
        ((EditText) report.findViewById(R.id.et_brand)).setText("Tellatra");
        // a picture, picked in the gallery the add button opens
        report.findViewById(R.id.iv_addpic).performClick();
        // The add button starts the gallery for a result; the test answers that same request with
        // a one-item selection list under PictureSelector's result key.
        Intent picker = shadowOf(report).getNextStartedActivityForResult().intent;
        LocalMedia picture = new LocalMedia();
        picture.setPath("/sdcard/DCIM/night.png");
        Intent picked = new Intent().putParcelableArrayListExtra(PictureSelector.EXTRA_RESULT_SELECTION,
                new ArrayList<>(Arrays.asList(picture)));
        shadowOf(report).receiveResult(picker, Activity.RESULT_OK, picked);

        report.findViewById(R.id.cd_submit).performClick();
        // The chooser carries the actual mail intent in EXTRA_INTENT, which is what the assertions
        // below inspect.
        Intent mail = started(report, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains(report.getString(R.string.brand) + ":\tTellatra\n"
                + report.getString(R.string.feedback_devicetype) + ":\tStand-in W9 V2.4.1\n"
                + report.getString(R.string.feedbackissure) + ":\t\nSteps stop counting at night\n"));
        // The picked path comes back as the only Uri in EXTRA_STREAM.
        assertEquals(Arrays.asList(Uri.parse("/sdcard/DCIM/night.png")), mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aReportWithoutDescriptionIsNotSent() throws Exception {
        // The phone permission is granted first and denied below, so the empty-description refusal
        // is checked both with and without it.
        shadowOf(WatchBench.app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        FeedBackActivity report = (FeedBackActivity) meRow(R.id.ll_mine_help);
        ((EditText) report.findViewById(R.id.et_model)).setText("2.4.1");
        ((EditText) report.findViewById(R.id.et_brand)).setText("Tellatra");
        report.findViewById(R.id.cd_submit).performClick();
        // With no description, submit only toasts the describe tip.
        assertEquals(report.getString(R.string.tip_describe), ShadowToast.getTextOfLatestToast());
        assertNull(started(report, Intent.ACTION_CHOOSER));
        // checked the same without the phone permission
        shadowOf(WatchBench.app()).denyPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // Second submit after the denial: still no chooser is started.
        report.findViewById(R.id.cd_submit).performClick();
        assertNull(started(report, Intent.ACTION_CHOOSER));
    }

    @Test
    public void theSettingsListsHelpRowLeadsToTheReportAndTheDiagnostics() throws Exception {
        MainActivity main = (MainActivity) open(MainActivity.class);
        // The help row is found by its displayed text among the presenter's items; its function is
        // a Kotlin Function0 and invoking it acts as the row's tap, starting the help screen.
        for (SettingItem item : new SettingsPresenter().getSettingItems(main)) {
            if (main.getString(R.string.settings_help).equals(item.getItemText())) {
                ((Function0<?>) item.getFunction()).invoke();
            }
        }
        Activity help = ScreenHost.next(main);
        assertTrue(help instanceof HelpActivity);
        help.findViewById(R.id.rl_feed).performClick();
        assertTrue(ScreenHost.next(help) instanceof FeedBackActivity);
        help.findViewById(R.id.rl_diagnostics).performClick();
        assertTrue(ScreenHost.next(help) instanceof DiagnosticsActivity);
    }

    @Test
    public void theSettingsListsPrivacyRowShowsThePrivacyPolicy() throws Exception {
        MainActivity main = (MainActivity) open(MainActivity.class);
        for (SettingItem item : new SettingsPresenter().getSettingItems(main)) {
            if (main.getString(R.string.settings_privacy_policy).equals(item.getItemText())) {
                ((Function0<?>) item.getFunction()).invoke();
            }
        }
        Activity page = ScreenHost.next(main);
        assertTrue(page instanceof WebViewActivity);
        String address = page.getIntent().getStringExtra(AppPaths.intentUriKey);
        // Only the path suffix is asserted, so the host part of the address may differ.
        assertTrue(address, address.endsWith("/privacypolicy.cn.html"));
    }

    @Test
    public void aSuggestionIsMailedAndAnEmptyOneRefused() throws Exception {
        Activity page = open(GiveSuggestionActivity.class);
        // The first submit has an empty message and must be refused the same way as the problem
        // report.
        page.findViewById(R.id.cd_submit).performClick();
        assertEquals(page.getString(R.string.tip_describe), ShadowToast.getTextOfLatestToast());
        assertNull(started(page, Intent.ACTION_CHOOSER));

        ((EditText) page.findViewById(R.id.et_message)).setText("A darker night theme");
        page.findViewById(R.id.cd_submit).performClick();
        Intent mail = started(page, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        // A suggestion goes as ACTION_SENDTO with a bare mailto: Uri and the message alone as its
        // text, unlike the report's multi-attachment send.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:"), mail.getData());
        assertEquals("A darker night theme", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theGeneralPageOpensAboutAndAgpsAndAsksBeforeAReset() throws Exception {
        Activity general = open(SettingGeneralActivity.class);
        general.findViewById(R.id.rl_about).performClick();
        assertTrue(ScreenHost.next(general) instanceof AboutActivity);
        general.findViewById(R.id.rl_agps).performClick();
        assertTrue(ScreenHost.next(general) instanceof AGPSActivity);
        // Reset first shows a dialog; the test only checks that this confirmation is showing.
        general.findViewById(R.id.rl_reset).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
    }
}
