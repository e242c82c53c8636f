/*
 * Builds a one-line text dialog from values set before it is shown: title, hint, starting text,
 * and input filters that buildFilters makes from the emoji, length and byte settings. Confirm
 * trims the text and asks the listener whether to close; with no listener, confirm just closes.
 */
package com.taltator.ibpct.dialog;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltator.ibpct.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks for one line of text. Confirm hands the trimmed text to the listener, which closes the
 * dialog by returning true or keeps it open by returning false.
 */
public class EditValueDialogFragment extends BaseDialogFragment {
    private String title;
    private String editTextHint;
    private String defaultEditName;
    private boolean inputFilter = true;
    private int maxInputLength;
    private boolean lengthByByte;
    private Object tmpValue;
    private EditValueListener listener;

    public interface EditValueListener {
        boolean onEditValue(String value);
    }

    public void setListener(EditValueListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEditTextHint(String editTextHint) {
        this.editTextHint = editTextHint;
    }

    /**
     * Text the field starts with at the next opening.
     */
    public void setDefaultEditName(String defaultEditName) {
        this.defaultEditName = defaultEditName;
    }

    /**
     * On (the default), characters outside the basic plane, such as emoji, are left out of the input.
     */
    public void setInputFilter(boolean inputFilter) {
        this.inputFilter = inputFilter;
    }

    /**
     * Longest input allowed; 0 means no limit.
     */
    public void setMaxInputLength(int maxInputLength) {
        this.maxInputLength = maxInputLength;
    }

    /**
     * When true the maximum length counts UTF-8 bytes instead of characters.
     */
    public void setLengthByByte(boolean lengthByByte) {
        this.lengthByByte = lengthByByte;
    }

    /**
     * Caller data the listener reads back, such as the item being renamed.
     */
    public void setTmpValue(Object tmpValue) {
        this.tmpValue = tmpValue;
    }

    public Object getTmpValue() {
        return tmpValue;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edit_value, container, false);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        EditText editText = view.findViewById(R.id.dialog_edit);
        editText.setHint(editTextHint);
        // Filters run in array order, each on the previous one's output, so emoji are removed
        // before length is counted.
        editText.setFilters(buildFilters(inputFilter, maxInputLength, lengthByByte));
        editText.setText(defaultEditName);
        // Puts the cursor after the starting text.
        editText.setSelection(editText.length());
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.dialog_sure).setOnClickListener(v -> {
            // The listener gets the trimmed text, so "  a  " arrives as "a" and text made only of
            // spaces arrives as an empty string.
            String value = editText.getText().toString().trim();
            if (listener == null || listener.onEditValue(value)) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * A maxLength of 0 or less adds no length filter; with no emoji filter either, the array is
     * empty and input is not filtered.
     */
    static InputFilter[] buildFilters(boolean noEmoji, int maxLength, boolean byByte) {
        List<InputFilter> filters = new ArrayList<>();
        if (noEmoji) {
            filters.add((source, start, end, dest, dstart, dend) -> {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    // Both halves of a surrogate pair are dropped, which removes every character
                    // outside the basic plane. Example: inserting a, one emoji, b is four chars;
                    // two are kept, so "ab" is returned.
                    if (!Character.isSurrogate(source.charAt(i))) {
                        kept.append(source.charAt(i));
                    }
                }
                // null tells the view to keep the insert as typed; when anything was dropped, the
                // kept chars are returned instead.
                return kept.length() == end - start ? null : kept;
            });
        }
        if (maxLength > 0) {
            filters.add(byByte ? new ByteLengthFilter(maxLength) : new InputFilter.LengthFilter(maxLength));
        }
        return filters.toArray(new InputFilter[0]);
    }

    /**
     * Keeps the text within a number of UTF-8 bytes by cutting the inserted part.
     */
    private static class ByteLengthFilter implements InputFilter {
        private final int maxBytes;

        ByteLengthFilter(int maxBytes) {
            this.maxBytes = maxBytes;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // kept is the text as it will be without the range being replaced, so replacing a
            // selection frees that selection's bytes.
            String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
            int room = maxBytes - kept.getBytes(StandardCharsets.UTF_8).length;
            int i = start;
            while (i < end) {
                // Steps by code point so that a surrogate pair is kept or cut as a whole; it
                // encodes to 4 UTF-8 bytes only as a pair.
                int next = Character.isHighSurrogate(source.charAt(i)) && i + 1 < end ? i + 2 : i + 1;
                int size = source.subSequence(i, next).toString().getBytes(StandardCharsets.UTF_8).length;
                // Stops at the first piece that does not fit. Example: limit 10, field holds
                // abcdef (6 bytes), inserting three 3-byte Chinese characters. room is 4, the
                // first fits and leaves 1, the second needs 3, so only the first is kept.
                if (size > room) {
                    break;
                }
                room -= size;
                i = next;
            }
            // null keeps the insert whole. If the field is already over the limit, room is
            // negative and an empty piece is returned, so nothing is added.
            return i == end ? null : source.subSequence(start, i);
        }
    }
}
