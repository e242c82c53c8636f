/*
 * Shows the formatted price in a highlighted row, two currency rows and a PayPal row. Choosing a
 * currency only informs PayOptionsListener; the shown price changes only when the caller answers
 * with setPrice, which updates the kept price view if it exists. Tapping PayPal dismisses the
 * dialog and asks the listener to pay with type 1.
 */
package com.taltator.ibpct.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltator.ibpct.R;

import java.util.Currency;
import java.util.Locale;

/**
 * Shows the price of the chosen goods, lets the user switch its currency (money type 1 US
 * dollars, 2 yuan) and starts paying with PayPal (pay type 1).
 */
public class PayOptionsDialogFragment extends BaseDialogFragment {
    private double price;
    /**
     * Any value other than 2 is formatted as USD by priceText.
     */
    private int moneyType = 1;
    /**
     * Kept so setPrice can redraw the price while the dialog is open; it is null before the view
     * exists and after onDestroyView.
     */
    private TextView priceView;
    private PayOptionsListener listener;

    public interface PayOptionsListener {
        void onChoosePayType(int moneyType);

        void toPay(int payType);
    }

    public void setListener(PayOptionsListener listener) {
        this.listener = listener;
    }

    /**
     * Can be called before showing, when only the fields change, or while shown, when the row text
     * is updated too.
     */
    public void setPrice(double price, int moneyType) {
        this.price = price;
        this.moneyType = moneyType;
        if (priceView != null) {
            priceView.setText(priceText());
        }
    }

    private String priceText() {
        // For example, price 12.5 with moneyType 2 gives the CNY symbol plus "12.50". Locale.US
        // keeps the decimal point a dot on every device, but the symbol text follows the default
        // locale.
        return Currency.getInstance(moneyType == 2 ? "CNY" : "USD").getSymbol() + String.format(Locale.US, "%.2f", price);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        LinearLayout optionsView = view.findViewById(R.id.dialog_options);
        priceView = ListDialog.addOption(optionsView, priceText(), true);
        // A currency tap neither dismisses the dialog nor changes moneyType.
        ListDialog.addOption(optionsView, Currency.getInstance("USD").getDisplayName(), false).setOnClickListener(v -> choose(1));
        ListDialog.addOption(optionsView, Currency.getInstance("CNY").getDisplayName(), false).setOnClickListener(v -> choose(2));
        ListDialog.addOption(optionsView, getString(R.string.PayPal), false).setOnClickListener(v -> {
            // The dialog is dismissed before toPay, so the payment flow starts with the dialog
            // already closing.
            dismiss();
            if (listener != null) {
                listener.toPay(1);
            }
        });
        view.findViewById(R.id.cancel_list_dialog).setOnClickListener(v -> dismiss());
        return view;
    }

    private void choose(int moneyType) {
        if (listener != null) {
            listener.onChoosePayType(moneyType);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a later setPrice does not write to a destroyed view.
        priceView = null;
    }
}
