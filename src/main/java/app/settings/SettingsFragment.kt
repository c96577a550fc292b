/*
 * Builds the app's settings screen from the prefs XML resource and connects each preference to its
 * handler. onCreatePreferences inflates the resource and then runs setupPreferences, which finds
 * preferences by key and attaches click or change listeners. The companion handlers receive the
 * fragment and context as arguments. Several switches write their new value into AppState together
 * with a matching changed flag, while others enable or disable dependent preferences. The
 * notification switch schedules or cancels a job through DividendJobs, and the country summary is
 * rebuilt both at creation and on every resume.
 */
package app.settings

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.talnenix.meldetro.R
import com.talnenix.meldetro.data.service.divdates.DivDatesService
import app.cookie.CookieCleaner
import app.dividend.DividendJobs
import prefs.CurrencyPrefs
import prefs.LocaleListParser
import app.dividend3.AppState
import java.util.Arrays

class SettingsFragment : PreferenceFragmentCompat() {
    companion object {
        private const val TAG = "SettingsFragment"

        // this func handles the pref key: pref_clear_cookies
        private fun onClearCookiesClick(fragment: SettingsFragment, pref: Preference): Boolean {
            // A new CookieCleaner is built on each click, and returning true tells the framework
            // the click was handled.
            val ctx = fragment.requireContext()
            val newCookieCleaner = CookieCleaner(ctx)
            newCookieCleaner.clearCookies()

            return true
        }

        // this func handles the pref key: pref_div_dates_key
        private fun onDivDatesClick(fragment: SettingsFragment, ctx: Context, pref: Preference): Boolean {
            // start the dividend dates service
            val intent = Intent(fragment.context?.applicationContext, DivDatesService::class.java)
            // The service is started only while the fragment still has a context; when it is null
            // the call is skipped, but the toast below still shows, using the context passed in
            // from setup.
            fragment.context
                ?.startService(intent)
            val toast = Toast.makeText(ctx, R.string.update_started, Toast.LENGTH_SHORT)
            toast.show()
            return true
        }

        // this func handles the pref key: pref_new_dividend_history
        private fun onNewDividendHistoryChange(fragment: SettingsFragment, pref: Preference, newValue: Any?): Boolean {
            // The switch delivers its new state as a Boolean, and the dependent switch is enabled
            // when it is on and disabled when it is off. Returning true lets the framework store
            // the new value.
            val isChecked = newValue as Boolean
            // pref_expand_annual_history follows the state of pref_new_dividend_history
            val expand_pref = fragment.findPreference<SwitchPreference>("pref_expand_annual_history")
            if (expand_pref != null)
                expand_pref.setEnabled(isChecked)

            return true
        }

        // this func handles the pref key: pref_notify_dividend
        private fun onNotifyDividendChange(fragment: SettingsFragment, ctx: Context, pref: Preference, newValue: Any?): Boolean {
            val isChecked = newValue as Boolean
            // Delegates to the instance method, so the switch runs the same job scheduling and
            // enable/disable logic that the method applies; returning true lets the framework
            // persist the value.
            fragment.setDividendNotificationsEnabled(ctx, isChecked)

            return true
        }

        // this func handles the pref key: notify_days
        private fun onNotifyDaysChange(ctx: Context, pref: Preference, newValue: Any?): Boolean {
            val listPref = pref as ListPreference
            val v = newValue as String
            // Shows the chosen entry right away, before the framework stores it.
            listPref.setSummary(listPref.entries[listPref.findIndexOfValue(v)])
            // Besides the framework saving the value, the chosen value is also written under
            // notify_days into the private shared-preferences file named preferences; apply makes
            // that write asynchronous.
            val editor = ctx.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
            editor.putString("notify_days", v)
            editor.apply()

            return true
        }

        /**
         * Adapts a Unit-returning action to the Boolean listener contract: the action runs, then
         * true is returned, so every change routed through u3 is accepted and stored.
         */
        private fun invokeChangeAction(
            onPrefChangeAction: (Preference, Any) -> Unit,
            pref: Preference,
            newValue: Any,
        ): Boolean {
            onPrefChangeAction(pref, newValue)
            return true
        }
    }

    /**
     * Keeps the notification job and its two dependent preferences in step with enabled. The same
     * numeric id goes to scheduleJob and cancelJob, so a cancel targets the job that was
     * scheduled. Either dependent preference may be missing, and then only the job changes.
     */
    private fun setDividendNotificationsEnabled(ctx: Context, enabled: Boolean) {
        val notifyTimePref = findPreference<ListPreference>("notify_days")
        val payoutDatePref = findPreference<SwitchPreference>("pref_show_dividend_amount")

        // change notification status
        if (enabled) {
            DividendJobs.scheduleJob(ctx, 685923423, false)
            if (notifyTimePref != null)
                notifyTimePref.setEnabled(true)
            if (payoutDatePref != null)
                payoutDatePref.setEnabled(true)
        } else {
            DividendJobs.cancelJob(ctx, 685923423)
            if (notifyTimePref != null)
                notifyTimePref.setEnabled(false)
            if (payoutDatePref != null)
                payoutDatePref.setEnabled(false)
        }
    }

    /**
     * Requires the preference hierarchy to be inflated first, since every lookup here finds keys
     * from that resource. A switch that is not found simply gets no handler.
     */
    private fun setupPreferences(ctx: Context) {
        // setup handler for display pref
        u3("average_yield", this::onChangeShowAvgYield)

        // extended_view
        u3("extended_view", this::onChangeExtendedView)

        // prev_port_view
        u3("prev_port_view") { pref, value ->
            AppState.legacyPortfolio = value as Boolean
            // Each AppState value is paired with a changed flag that is set to true on every
            // change, even when the switch is turned back to its earlier state.
            AppState.prevPortViewChanged = true
        }

        // pref_clear_cookies
        val clo: Preference? = findPreference("pref_clear_cookies")
        if (clo != null) {
            clo.setOnPreferenceClickListener {
                onClearCookiesClick(this, it)
            }
        }

        // pref_div_dates_key
        val divDateObj: Preference? = findPreference("pref_div_dates_key")
        if (divDateObj != null) {
            divDateObj.setOnPreferenceClickListener {
                onDivDatesClick(this, ctx, it)
            }
        }

        // pref_new_dividend_history
        val obj_new_dh: SwitchPreference? = findPreference<SwitchPreference>("pref_new_dividend_history")
        if (obj_new_dh != null) {
            obj_new_dh.setOnPreferenceChangeListener { pref, newValue -> onNewDividendHistoryChange(this, pref, newValue) }
        }

        // pref_notify_dividend
        val obj_notify_dividend: SwitchPreference? = findPreference<SwitchPreference>("pref_notify_dividend")
        if (obj_notify_dividend != null) {
            obj_notify_dividend.setOnPreferenceChangeListener { pref, newValue -> onNotifyDividendChange(this, ctx, pref, newValue) }
        }

        // notify_days: show the current entry and store changes
        val obj_notify_days = findPreference<Preference>("notify_days") as ListPreference
        // The summary is seeded here from the currently stored entry; later updates come from
        // onNotifyDaysChange.
        obj_notify_days.setSummary(obj_notify_days.getEntry())
        obj_notify_days.setOnPreferenceChangeListener { pref, newValue -> onNotifyDaysChange(ctx, pref, newValue) }

        // pref_expand_annual_history
        val obj_expand_annual_history: SwitchPreference? = findPreference<SwitchPreference>("pref_expand_annual_history")
        // If the pref_new_dividend_history switch is missing, AppState.expandAnnualHistory decides
        // the enabled state instead.
        if (obj_expand_annual_history != null) {
            // The switch follows the state of pref_new_dividend_history, as the change handler
            // does.
            obj_expand_annual_history.setEnabled(obj_new_dh?.isChecked ?: AppState.expandAnnualHistory)
        }

        // notify_days and pref_show_dividend_amount follow the notification setting
        val notifyDaysObj = findPreference<ListPreference>("notify_days")
        // The initial enabled state comes from AppState.notifyEnabled rather than from the
        // pref_notify_dividend switch; after that, setDividendNotificationsEnabled updates it.
        if (notifyDaysObj != null) {
            notifyDaysObj.setEnabled(AppState.notifyEnabled)
        }

        // pref_show_dividend_amount
        val showDividendAmountObj = findPreference<SwitchPreference>("pref_show_dividend_amount")
        if (showDividendAmountObj != null) {
            showDividendAmountObj.setEnabled(AppState.notifyEnabled)
        }

        // country selection
        loadCountrySelection(ctx)

        // app version
        showAppVersion()
    }

    /**
     * Stores the new switch value and raises the changed flag; newValue must be a Boolean, as a
     * switch supplies. onChangeShowAvgYield follows the same pattern.
     */
    private fun onChangeExtendedView(pref: Preference, newValue: Any) {
        AppState.extendedView = newValue as Boolean
        AppState.extendedViewChanged = true
    }

    private fun onChangeShowAvgYield(pref: Preference, newValue: Any) {
        AppState.showAvgYield = newValue as Boolean
        AppState.showAvgYieldChanged = true
    }

    // reads the country selection and shows it on the country_selection preference
    private fun loadCountrySelection(ctx: Context): String {
        val localeArray: List<String>?
        val localeList = CurrencyPrefs.readLocales(ctx)
        localeArray = LocaleListParser.parse(localeList)
        var result = ""

        // A null parse result returns an empty string and leaves the existing summary untouched.
        if (localeArray == null) {
            return result
        }

        // "[]" means that no country is selected
        val localeAry = localeArray.toTypedArray()
        val localeArrayStr = Arrays.toString(localeAry)
        // Arrays.toString wraps the list in brackets, so two entries give something like [US, DE].
        // An empty list gives "[]" with a length of 2, so the summary is replaced only when there
        // is at least one entry; otherwise the old summary stays.
        if (localeArrayStr.length > 2) {
            val obj = findPreference<Preference>("country_selection")
            if (obj != null) {
                obj.setSummary(localeArrayStr)
            }
        }
        result = localeArrayStr
        return result
    }

    // runs action whenever the switch preference with the given key changes
    private fun u3(key: String, action: (Preference, Any) -> Unit) {
        // Only a SwitchPreference with this key is wired. If no such switch exists, the action is
        // never attached and nothing reports it.
        val pleaseObj = findPreference<SwitchPreference>(key)
        if (pleaseObj != null) {
            pleaseObj.setOnPreferenceChangeListener { p, n ->
                invokeChangeAction(action, p, n)
            }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Inflation must come before setupPreferences, because lookups by key find nothing until
        // the resource is loaded. The handlers receive the application context rather than the
        // activity.
        setPreferencesFromResource(R.xml.prefs, rootKey)
        val ctx = requireActivity().applicationContext
        setupPreferences(ctx)
    }

    protected fun showAppVersion() {
        val context: Context = preferenceManager.context
        try {
            // The shown version is this fixed string, appended to the app_version_ resource text
            // to form the title of the appVersion preference.
            val version = "6.8.6"
            val cpt: Preference? = findPreference("appVersion")
            cpt
                ?.setTitle(requireActivity().getString(R.string.app_version_) + version)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding the country summary on resume picks up locale data that changed while the
        // screen was in the background.
        val ctx = requireActivity().applicationContext
        // country selection
        loadCountrySelection(ctx)
    }
}
