/*
 * Applies the language chosen from a list. The item's second and third strings give language and
 * country, which are always saved as "language_country". When they differ from the current
 * configuration locale, they are pushed into the activity's and the application's resources,
 * stored in shared preferences and reported to the locale listener. Every tap also disconnects the
 * device connection, whether or not the language changed. Only a real change calls back into the
 * activity.
 */
package app.language

import android.content.Context
import android.view.View
import app.ble2.ConnectionStateManager
import app.util.AppLogger
import app.util.PreferenceStore
import app.locale.AppContext
import app.locale.LocaleHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.function.language.LanguageSetActivity
import java.util.Locale

class LanguageItemClickListener(private val activity: LanguageSetActivity) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position)
        // The item must be a string array with at least three entries; index 0 is not read here.
        val languageArray = item as Array<String>

        val language = languageArray[1]
        val country = languageArray[2]


        val localeString  = "${language}_${country}"
        // This is written before the comparison, so picking the current language still rewrites
        // the preference.
        PreferenceStore.instance.write("APP_LANGUAGE",localeString)

        var isLanguageChanged  = false



        val newLocale = Locale(language, country)

        // oldLocale is a Boolean that is true when the configuration already uses the chosen
        // locale.
        val oldLocale = LocaleHelper.getLocale(activity.resources.configuration) == newLocale

        // 比较旧语言
        if (oldLocale) {
            isLanguageChanged = false
        } else {
            isLanguageChanged = true
            // The previous locale is captured before setLocale so the listener receives both the
            // old and the new value.
            val _oldLocale: Locale = LocaleHelper.getLocale(activity.resources.configuration)
            LocaleHelper.setLocale(activity.resources, newLocale)
            val application = AppContext.application
            // The identity check skips a second setLocale when the activity object is the
            // application itself.
            if((activity as Context) !== application){
                LocaleHelper.setLocale(application.resources, newLocale)
            }

            LocaleHelper.currentLocale = newLocale

            activity.getSharedPreferences("language_setting", Context.MODE_PRIVATE)
                .edit()
                .putString("key_language", newLocale.language)
                .putString("key_country", newLocale.country)
                .apply()
            // 执行替换 APP语言
            LocaleHelper.setLanguageType(activity, false)

            AppContext.localeListener?.onLocaleChanged(_oldLocale, newLocale)

        }



        // Runs on every tap, even when the language is unchanged.
        ConnectionStateManager.getInstance().disconnect()


        AppLogger.log("当前app语言 ${LocaleHelper.getLocale(AppContext.application)} ")


        if(isLanguageChanged) {
            activity.onLanguageChanged()
        }
    }
}
