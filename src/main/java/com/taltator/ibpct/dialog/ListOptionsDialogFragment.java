/*
 * Shows any list of objects as text rows and marks the row equal to the current value in the
 * accent colour. The listener comes from setListener or, if none was set, from the attaching
 * Context when it implements OptionsListener. A tap dismisses the dialog and passes the row
 * position and request code. Options must be set before the view is built.
 */
package com.taltator.ibpct.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltator.ibpct.R;

import java.util.List;

/**
 * Choice of one value from a list, the current value marked. A tap closes the dialog and reports
 * the position with the request code. Without a set listener, a host that implements
 * OptionsListener gets the answer.
 */
public class ListOptionsDialogFragment extends BaseDialogFragment {
    private List<?> optionsList;
    /**
     * Compared with each option through the option's equals, so it must be the same kind of object
     * as the list items.
     */
    private Object currentOption;
    private int requestCode;
    private OptionsListener listener;

    public interface OptionsListener {
        void onOption(int position, int requestCode);
    }

    public void setListener(OptionsListener listener) {
        this.listener = listener;
    }

    /**
     * Options are shown as text; the one equal to current is marked.
     */
    public void setOptionsList(List<?> optionsList, Object current) {
        this.optionsList = optionsList;
        this.currentOption = current;
    }

    /**
     * Returns the stored list itself as a raw type; callers must cast the items themselves.
     */
    public List getOptionsList() {
        return optionsList;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A listener already given through setListener takes priority, and only the Context is
        // checked, not a parent fragment.
        if (listener == null && context instanceof OptionsListener) {
            listener = (OptionsListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        LinearLayout optionsView = view.findViewById(R.id.dialog_options);
        if (optionsList != null) {
            for (int i = 0; i < optionsList.size(); i++) {
                final int position = i;
                Object option = optionsList.get(i);
                // String.valueOf prints a null item as "null", and a null item is never marked,
                // even when currentOption is also null.
                ListDialog.addOption(optionsView, String.valueOf(option), option != null && option.equals(currentOption))
                        .setOnClickListener(v -> {
                            dismiss();
                            if (listener != null) {
                                listener.onOption(position, requestCode);
                            }
                        });
            }
        }
        view.findViewById(R.id.cancel_list_dialog).setOnClickListener(v -> dismiss());
        return view;
    }
}
