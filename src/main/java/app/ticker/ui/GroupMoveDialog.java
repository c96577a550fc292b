/*
 * Dialog that lets the user pick one group and move the current ticker into it. onCreateDialog
 * builds a single-choice list from the group names and keeps OK disabled until a row is picked.
 * The choice handler stores the picked group in a shared holder and enables OK; the OK handler
 * reads that holder and passes the group's id and the ticker to the host's MoveListener. setGroups
 * and setTicker must be called before the dialog is created, and onAttach requires the host to
 * implement MoveListener.
 */
package app.ticker.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import app.util2.TickerUtil;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.Group;
import com.talnenix.meldetro.model.Ticker;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Ref;

public final class GroupMoveDialog extends DialogFragment {

    private static final String TAG = "DialogFragment";

    public static final Companion companion = new Companion();

    private MoveListener listener;
    private List groups;

    private Ticker mTicker;

    private ArrayList pendingSelection = new ArrayList();

    private final ArrayList selectedNames = new ArrayList();

    /**
     * Positive button, captured after the dialog is shown so that onGroupPicked can enable it.
     */
    private Button mButton;

    // Entry point to create and show the dialog
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // onGroupPicked indexes groups by row position, so this array must list names in the same
        // order as groups.
        String[] itemsArray = new TickerUtil().getGroupNames(this.groups).toArray(new String[0]);
        // The picked group is stored in pickedGroup by the choice listener and read by the OK
        // listener.
        Ref.ObjectRef pickedGroup = new Ref.ObjectRef();

        // With exactly one group its name goes into selectedNames, but the list below still starts
        // with no row checked.
        if (itemsArray.length == 1) {
            selectedNames.add(itemsArray[0]);
        }

        String titleFormat = this.getResources().getString(R.string.select_category_to_move_to);
        Ticker ticker = this.mTicker;
        String message = String.format(titleFormat, ticker != null ? ticker.getName() : null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.getActivity());
        dialogBuilder.setTitle(message);

        // The -1 leaves every row unchecked at first, so OK stays off until the user taps one.
        dialogBuilder.setSingleChoiceItems((CharSequence[])itemsArray, -1,
                (dialogInterface, n) -> onGroupPicked(pickedGroup, this, dialogInterface, n));

        dialogBuilder
                .setPositiveButton(
                        getString(R.string.ok),
                        (dialogInterface, n) -> onMoveConfirmed(this, pickedGroup, dialogInterface, n))
                .setNegativeButton(getString(R.string.cancel),
                        (dialogInterface, n) -> onCancelClicked(dialogInterface, n));

        AlertDialog dialog = dialogBuilder.create();
        // Showing the dialog first gives getButton a button to return; the null check below covers
        // the case where it returns none.
        dialog.show();

        // Disable OK until a selection is made
        mButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        if (mButton != null) {
            mButton.setEnabled(false);
        }

        return dialog;
    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Casting the host to MoveListener fails at attach time when the host does not implement
        // it, before any button can be pressed.
        try {
            // Instantiate the MoveListener so we can send events to the host
            listener = (MoveListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity + " must implement NoticeDialogListener");
        }
    }


    public void setGroups(List groups) {
        this.groups = groups;
    }

    public void setTicker(Ticker ticker) {
        this.mTicker = ticker;
        Ticker local = this.mTicker;
        // mTicker is used right away, so passing null throws a NullPointerException here.
        String name = local.getName();
        // message is built but not used
        new StringBuilder()
                .append("setting mTicker: ")
                .append(name);
    }

    public static final class Companion {


        private Companion() {
        }
    }
    private static final void onGroupPicked(Ref.ObjectRef selectedGroup, GroupMoveDialog s0, DialogInterface dialogInterface, int which) {
        // Save the selected Group
        List groups = s0.groups;
        // Tapping another row overwrites the holder, so only the last pick is kept.
        selectedGroup.element = groups.get(which);

        // Enable the OK button now that a selection exists
        if (s0.mButton != null) {
            s0.mButton.setEnabled(true);
        }
    }

    public interface MoveListener {
        void moveTickerToGroup(int n, Ticker ticker);
    }
    private static final void onMoveConfirmed(GroupMoveDialog s0, Ref.ObjectRef selectedGroup, DialogInterface dialogInterface, int which) {
        // With no listener, OK only closes the dialog and nothing is moved.
        if (s0.listener != null) {
            Ticker ticker = s0.mTicker;
            // A null ticker throws here instead of reaching the listener.
            Objects.requireNonNull(ticker);
            // This relies on OK being enabled only after a pick, so the holder has a Group in it;
            // if the button was never found and disabled, the holder could still be null.
            s0.listener.moveTickerToGroup(((Group)selectedGroup.element).getId(), ticker);
        }
    }

    private static final void onCancelClicked(DialogInterface dialogInterface, int which) {
        // Cancel just closes the dialog; no action required
    }
}
