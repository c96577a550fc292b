/*
 * A full-screen dialog for entering a new stock transaction or editing an existing one: buy or
 * sell, quantity, purchase price, payment frequency and purchase date. The factory methods put the
 * values into the argument Bundle and fill the shared frequency maps. onCreateDialog copies those
 * arguments into fields and widgets. The Save button parses the widgets back into the publicly
 * readable properties and hands the fragment to the listener. The date field opens a
 * DatePickerDialog that updates purchaseDate. Spinner positions and payments per year convert
 * through the two companion SparseIntArray maps.
 */
package com.talnenix.meldetro.portfolio.stockdividend

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.DatePicker
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.talnenix.meldetro.R
import com.talnenix.meldetro.model.Ticker
import com.google.android.material.chip.Chip
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.date.DateFormatter
import app.transaction.Transaction
import app.transaction.TransactionType

import java.util.Calendar
import java.util.Date

class EditTransactionDialogFragment : DialogFragment() {
    /**
     * The listener receives the fragment itself, and reads transactionType, quantity, frequency,
     * purchasePrice, purchaseDate and transactionId from it.
     */
    fun interface OnSaveListener {
        fun onSave(dialog: DialogFragment)
    }

    /**
     * Null only until onCreateDialog runs; it becomes 0 when the arguments hold no
     * "transactionId", as with newInstance, because Bundle.getInt defaults to 0.
     */
    var transactionId: Int? = null
        private set
    var quantity: Double = 0.0
        private set
    private var ticker: String? = null
    private var index: Long = 0
    /**
     * Payments per year, assigned only on save from the spinner position.
     */
    var frequency: Int = 0
        private set
    private var frequencySpinner: Spinner? = null
    /**
     * Assigned only on save from the price field; until then it stays 0.0 even though the field
     * shows the "pprice" argument.
     */
    var purchasePrice: Double = 0.0
        private set
    /**
     * onCreateDialog replaces null with the current time, so after that it is non-null.
     */
    var purchaseDate: Date? = null
        private set
    var transactionType: TransactionType? = null
        private set
    var listener: OnSaveListener? = null

    /**
     * Each call builds a new DateFormatter.
     */
    private fun formatDate(date: Date): String {
        return DateFormatter().formatDate(date)
    }

    private fun makeDate(year: Int, month: Int, day: Int): Date {
        return DateFormatter().makeDate(year, month, day)
    }

    /**
     * The calendar starts at the current time and takes purchaseDate only when its epoch millis
     * are positive. The button colours are set after show(), because the dialog's buttons exist
     * only once it is shown.
     */
    private fun showDatePicker(text: EditText, v: View) {
        val c = Calendar.getInstance()
        if (purchaseDate!!.time > 0) {
            c.time = purchaseDate
        }
        val day = c[Calendar.DAY_OF_MONTH]
        val month = c[Calendar.MONTH]
        val year = c[Calendar.YEAR]

        // Use the purchase date, or today if none is set, as the default date in the picker
        val activity = activity
        // When the fragment is detached, activity is null and no picker opens.
        if (activity != null) {
            val datePickerDialog = DatePickerDialog(activity, { view: DatePicker, y: Int, m: Int, d: Int -> onDateSet(text, view, y, m, d) }, year, month, day)
            datePickerDialog.show()
            datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.RED)
            datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.CYAN)
        }
    } // showDatePicker()

    /**
     * year, month and day are passed exactly as the DatePicker reports them, with the month
     * zero-based as in Calendar.
     */
    private fun onDateSet(text: EditText, view: DatePicker, year: Int, month: Int, day: Int) {
        purchaseDate = makeDate(year, month, day)
        text.setText(formatDate(purchaseDate!!))
    } // onDateSet()

    /**
     * The dialog window exists only after onCreateDialog, so it is sized here: it matches the
     * parent and gets the full-screen flag so the dialog covers the screen.
     */
    override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        if (dialog != null) {
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog.window!!.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    private fun onSaveClicked(buys: Chip, sells: Chip, numberField: EditText, priceField: EditText?, dialog: DialogInterface, whichButton: Int) {
        // Any state other than a checked buy chip counts as SELL.
        transactionType = if (buys.isChecked()) TransactionType.BUY else TransactionType.SELL

        var input = numberField.getText().toString()
        if (input.isEmpty()) input = "0"
        quantity = parseNumber(input)
        // A missing spinner gives position 0. For example, position 1 looks up 4 payments per
        // year. SparseIntArray.get returns 0 for a key it does not hold.
        frequency = positionToFrequency!!.get(frequencySpinner?.getSelectedItemPosition() ?: 0)
        if (priceField != null) {
            input = priceField.getText().toString()
            if (input.isEmpty()) {
                input = "0"
            }
            // A blank price saves as 0 and unparsable text as -1.0.
            purchasePrice = parseNumber(input)
        }
        // An unparsable quantity or price (-1.0) is not handed on to be saved.
        if (quantity < 0 || purchasePrice < 0) {
            // On invalid input the toast shows and the listener is not called.
            Toast.makeText(requireContext(), R.string.invalid_number, Toast.LENGTH_LONG).show()
            return
        }
        if (listener != null) listener!!.onSave(this)
    }

    /**
     * cancel() also runs any cancel listener registered on the dialog.
     */
    private fun onCancelClicked(dialog: DialogInterface, whichButton: Int) {
        dialog.cancel()
    }

    private fun parseNumber(input: String?): Double {
        var f = 0.0
        try {
            if (input != null && !input.isEmpty()) f = input.toDouble()
        } catch (e: Exception) {
            f = -1.0 // Error condition
        }
        return f
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(requireContext())
        val inflater = requireActivity().layoutInflater
        val args = arguments
        transactionId = (if (args != null) args.getInt("transactionId") else 0)
        quantity = (if (args != null) args.getDouble("number") else 0.0)
        // The arguments must be set, as both factory methods do; otherwise args!! throws.
        index = args!!.getLong("index")
        ticker = args.getString("ticker")
        val pprice = args.getDouble("pprice")
        val freq = args.getInt("freq")
        // newInstance stores no "purchase_date", so this is null for new transactions.
        purchaseDate = (args.getSerializable("purchase_date") as Date?)
        val currency = args.getString("currency")
        val type = args.getString("type")
        val dialogView = inflater.inflate(R.layout.edit_ticker_trans, null, false)
        val buys = dialogView.findViewById<Chip>(R.id.trans_buy)!!
        val sells = dialogView.findViewById<Chip>(R.id.trans_sell)!!
        val symbolField = dialogView.findViewById<TextView>(R.id.edit_symbol)!!
        // The stored type string is compared with TransactionType.SELL.toString(); a missing or
        // different value selects the buy chip.
        if (type == TransactionType.SELL.toString()) {
            sells.setChecked(true)
        } else {
            buys.setChecked(true)
        }
        symbolField.text = ticker
        val currencyField = dialogView.findViewById<TextView>(R.id.ticker_currency)!!
        val numberField = dialogView.findViewById<EditText>(R.id.qty)!!
        val priceField = dialogView.findViewById<EditText>(R.id.purchase_price)!!
        val purchaseDateField = dialogView.findViewById<EditText>(R.id.edit_purchase_date)!!
        // TYPE_NULL keeps the keyboard from editing the date, so it changes only through the
        // picker opened on click.
        purchaseDateField.inputType = InputType.TYPE_NULL

        if (purchaseDate == null) {
            purchaseDate = Date()
        }
        purchaseDateField.setText(formatDate(purchaseDate!!))
        purchaseDateField.setOnClickListener { view -> showDatePicker(purchaseDateField, view) }

        var tickerCurrency = requireActivity().getResources().getString(R.string.currency_detail)
        tickerCurrency += " $currency"
        currencyField.text = tickerCurrency
        // String concatenation renders the Double, so a new entry shows "0.0".
        if (numberField != null) numberField.setText("" + quantity)
        if (priceField != null) priceField.setText("" + pprice)
        frequencySpinner = dialogView.findViewById(R.id.freq_spinner)
        // A frequency of 0 (none stored) falls back to 4, which maps to position 1. For example,
        // 12 maps to position 0, and a value not in the map gets position 0.
        val f = if (freq == 0) 4 else freq
        // Companion fields are process-wide, so a fragment recreated in a new process finds them
        // null and rebuilds them here.
        if (frequencyToPosition == null || positionToFrequency == null) initFrequencyMaps()
        frequencySpinner?.setSelection(frequencyToPosition!![f])
        builder.setView(dialogView)
                .setPositiveButton(R.string.save) { dialog, which -> onSaveClicked(buys, sells, numberField, priceField, dialog, which) }
                .setNegativeButton(R.string.cancel) { dialog, which -> onCancelClicked(dialog, which) }
        // Focus goes to the quantity field when the dialog is created.
        val dialog = builder.create()
        if (numberField != null) {
            numberField.requestFocus()
        }
        return dialog
    }

    companion object {
        /**
         * Both maps are filled by the factory methods, or by onCreateDialog when a fragment
         * recreated without them finds them unset.
         */
        var positionToFrequency: SparseIntArray? = null
        var frequencyToPosition: SparseIntArray? = null

        // Maps spinner positions to payments per year and back
        private fun initFrequencyMaps() {
            positionToFrequency = SparseIntArray(4)
            positionToFrequency!!.put(0, 12)
            positionToFrequency!!.put(1, 4)
            positionToFrequency!!.put(2, 2)
            positionToFrequency!!.put(3, 1)
            frequencyToPosition = SparseIntArray(4)
            frequencyToPosition!!.put(12, 0)
            frequencyToPosition!!.put(4, 1)
            frequencyToPosition!!.put(2, 2)
            frequencyToPosition!!.put(1, 3)
        }

        /**
         * Builds the dialog for a new transaction on a ticker. No id, number, price, date or type
         * is stored, so onCreateDialog falls back to 0, 0.0, the current date and buy.
         */
        fun newInstance(ticker: Ticker, index: Long): EditTransactionDialogFragment {
            val f = EditTransactionDialogFragment()

            // Supply num input as an argument.
            val args = Bundle()
            args.putString("ticker", ticker.symbol)
            args.putLong("index", index)
            args.putInt("freq", ticker.frequency)
            args.putString("currency", ticker.currency)
            f.arguments = args
            initFrequencyMaps()
            return f
        }

        /**
         * Builds the dialog to edit an existing transaction. "freq" is taken from getPosition()
         * and "currency" from getLabel(), read back under those keys in onCreateDialog.
         */
        fun newEditInstance(transaction: Transaction, index: Long): EditTransactionDialogFragment {
            val f = EditTransactionDialogFragment()

            // Supply num input as an argument.
            val args = Bundle()
            args.putInt("transactionId", transaction.getTransId())
            args.putString("ticker", transaction.getSymbol())
            args.putDouble("number", transaction.getQty())
            args.putLong("index", index)
            args.putDouble("pprice", transaction.getPrice())
            args.putInt("freq", transaction.getPosition())
            args.putString("currency", transaction.getLabel())
            args.putSerializable("purchase_date", transaction.getTransDate())
            args.putString("type", transaction.getTransType())
            f.arguments = args
            initFrequencyMaps()
            return f
        }
    }
}
