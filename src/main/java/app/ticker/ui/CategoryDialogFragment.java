package app.ticker.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

import app.util2.TickerUtil;

import com.talnenix.meldetro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-choice dialog listing the distinct group names of the tickers. OK hands the checked names,
 * together with categoryName, to the host activity.
 */
public class CategoryDialogFragment extends DialogFragment {
    private ArrayList selectedPositions = new ArrayList();
    private ArrayList selectedNames = new ArrayList();
    private List tickers;
    private String categoryName; // the category we are adding this ticker to

    // Use this instance of the interface to deliver action events
    CategoryListener listener;


    /* The activity that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks. */
    public interface CategoryListener {
        public void onCategoriesSelected(ArrayList selected, String categoryName);
    }

    /**
     * Must be called before the dialog is created, because onCreateDialog reads tickers.
     */
    public void setTickers(List tickers) {
        this.tickers = tickers;
    }

    public void setCategoryName(String name) {
        this.categoryName = name;
    }

    // Override the Fragment.onAttach() method to instantiate the CategoryListener
    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement CategoryListener, or attaching throws
        // ClassCastException.
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the CategoryListener so we can send events to the host
            listener = (CategoryListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement NoticeDialogListener");
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        selectedPositions = new ArrayList();

        TickerUtil tickerUtil = new TickerUtil();

        List cats = tickerUtil.getGroupNames(tickers);

        final String[] items = (String[])cats.toArray(new String[0]);

        // A null checked array makes every item start unchecked.
        boolean[] isChecked = null;

        //if only one category to display, then tick by default.
        if (items != null && items.length == 1){
            // A lone category starts checked and is recorded in both lists, so OK delivers it
            // without a tap.
            isChecked = new boolean[1];
            isChecked[0] = true;
            selectedPositions.add(0);
            selectedNames.add(items[0]);
        }

        //create the dialog & set options
        String message = String.format(getResources().getString(R.string.select_category_to_add), categoryName);

        // The wrapper applies AlertDialogTheme to the dialog.
        AlertDialog.Builder builder= new AlertDialog.Builder(
                new ContextThemeWrapper( getActivity(), R.style.AlertDialogTheme ));

        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(message);

        builder.setMultiChoiceItems(items, isChecked, new DialogInterface.OnMultiChoiceClickListener() {

            public void onClick(DialogInterface dialog,
                                int which,
                                boolean isChecked) {

                ArrayList selected = CategoryDialogFragment.this.selectedPositions;

                // which is an index into items. Unchecking removes it with Integer.valueOf so the
                // value is removed, not the element at that index.
                if (isChecked){
                    selected.add(which);
                    CategoryDialogFragment.this.selectedNames.add(items[which]);
                } else if (selected.contains(which)){
                    //if item was previously checked and now unchecked, remove from list
                    selected.remove(Integer.valueOf(which));
                    // Only the first matching name is removed.
                    CategoryDialogFragment.this.selectedNames.remove(items[which]);
                }
            }
        })
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            // The host receives names only; positions are not passed.
            public void onClick(DialogInterface dialog, int id) {
                //add selected categories to ticker(s)
                CategoryDialogFragment.this.listener.onCategoriesSelected(
                        selectedNames, categoryName);
            }
        })
        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            // Cancel delivers nothing to the host.
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        return builder.create();
    }
}
