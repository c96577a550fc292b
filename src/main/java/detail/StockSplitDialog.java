/*
 * Keeps symbol, offered date and current split text in the fragment arguments, which survive
 * recreation; onCreateDialog rebuilds three input fields from them, and each button looks up the
 * listener when clicked. Save parses the fields into a StockSplit or null, and Cancel only closes.
 */
package detail;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.After;
import com.talnenix.meldetro.model.Before;
import com.talnenix.meldetro.model.StockSplit;
import com.talnenix.meldetro.model.Ticker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dialog to enter a stock split (date, shares after, shares before) for a ticker. Save hands the
 * split (null when the input does not parse) to the listener, the host fragment; Delete tells the
 * listener, which then offers to delete the stored split.
 */
public class StockSplitDialog extends DialogFragment {
    /**
     * Argument keys shared by newInstance and onCreateDialog.
     */
    private static final String ARG_SYMBOL = "symbol";
    private static final String ARG_DATE = "splitDate";
    private static final String ARG_CURRENT = "currentSplit";

    public interface Listener {
        void onStockSplitSaved(DialogFragment dialog, StockSplit stockSplit);

        void onDialogDismiss(DialogFragment dialog);
    }

    /**
     * date is the split date to offer in milliseconds (0 for today); splitText shows the current
     * split, if any, which the dialog starts from.
     */
    public static StockSplitDialog newInstance(Ticker ticker, Long date, TextView splitText) {
        StockSplitDialog dialog = new StockSplitDialog();
        Bundle args = new Bundle();
        args.putString(ARG_SYMBOL, ticker.getSymbol());
        // A null date is stored as 0, which onCreateDialog replaces with today.
        args.putLong(ARG_DATE, date == null ? 0L : date);
        StockSplit current = ticker.getStockSplit();
        // The ticker's stored split wins; the text view's content is used only when the ticker has
        // none.
        if (current != null) {
            args.putString(ARG_CURRENT, current.toString());
        } else if (splitText != null && splitText.getText() != null) {
            args.putString(ARG_CURRENT, splitText.getText().toString());
        }
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Looked up on each click rather than kept, so a recreated host is still found; null when
     * neither parent fragment nor activity implements Listener, and the click then does nothing.
     */
    private Listener listener() {
        Fragment parent = getParentFragment();
        if (parent instanceof Listener) {
            return (Listener) parent;
        }
        return getActivity() instanceof Listener ? (Listener) getActivity() : null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        long millis = args.getLong(ARG_DATE, 0L);
        // Shown as yyyy-MM-dd, the same shape the Save handler parses back.
        String dateText = format.format(millis > 0 ? new Date(millis) : new Date());
        String afterText = "";
        String beforeText = "";
        // The current split reads "yyyy-MM-dd - after/before" (StockSplit.toString).
        String current = args.getString(ARG_CURRENT);
        // Only that exact shape prefills the fields; anything else, such as an empty text view,
        // leaves after and before empty and keeps the offered date.
        if (current != null && current.matches("\\d{4}-\\d{2}-\\d{2} - \\d+/\\d+")) {
            dateText = current.substring(0, 10);
            // The date takes characters 0 to 9 and " - " the next three, so the ratio starts at
            // 13; a ratio of 3/2 gives after 3 and before 2.
            String[] ratio = current.substring(13).split("/");
            afterText = ratio[0];
            beforeText = ratio[1];
        }

        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels: a density of 2.0 gives 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, 0);
        final EditText dateEdit = field(layout, R.string.split_date_hint, dateText, InputType.TYPE_CLASS_DATETIME);
        final EditText afterEdit = field(layout, R.string.split_after_hint, afterText, InputType.TYPE_CLASS_NUMBER);
        final EditText beforeEdit = field(layout, R.string.split_before_hint, beforeText, InputType.TYPE_CLASS_NUMBER);

        return new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.stock_split) + " " + args.getString(ARG_SYMBOL, ""))
                .setView(layout)
                .setPositiveButton(R.string.save, (d, which) -> {
                    StockSplit split = null;
                    try {
                        // DateFormat.parse is lenient by default and reads from the start of the
                        // text, so an out-of-range day rolls into the next month and trailing text
                        // is ignored.
                        Date date = format.parse(dateEdit.getText().toString().trim());
                        int after = Integer.parseInt(afterEdit.getText().toString().trim());
                        int before = Integer.parseInt(beforeEdit.getText().toString().trim());
                        // A zero or negative count leaves split null, as an unparsable field does;
                        // the listener is still called.
                        if (date != null && after > 0 && before > 0) {
                            // The after field is the first number of the ratio but the last
                            // constructor argument.
                            split = new StockSplit(date, new Before(before), new After(after));
                        }
                    } catch (ParseException | NumberFormatException e) {
                        split = null;
                    }
                    Listener listener = listener();
                    if (listener != null) {
                        listener.onStockSplitSaved(this, split);
                    }
                })
                .setNegativeButton(R.string.delete, (d, which) -> {
                    Listener listener = listener();
                    if (listener != null) {
                        listener.onDialogDismiss(this);
                    }
                })
                .setNeutralButton(R.string.cancel, null)
                .create();
    }

    private EditText field(LinearLayout layout, int hint, String text, int inputType) {
        // Each field is a plain EditText with hint, prefilled text and input type, stacked in the
        // vertical layout in call order.
        EditText edit = new EditText(requireContext());
        edit.setHint(hint);
        edit.setText(text);
        edit.setInputType(inputType);
        layout.addView(edit);
        return edit;
    }
}
