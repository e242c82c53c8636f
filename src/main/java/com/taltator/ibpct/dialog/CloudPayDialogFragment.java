/*
 * Builds a list dialog whose first row is a price line and whose other rows are payment choices.
 * Any choice dismisses the dialog and then passes its pay type to the listener. The free flag
 * decides both the price shown and the rows offered.
 */
package com.taltator.ibpct.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltator.ibpct.R;

import java.util.Currency;
import java.util.Locale;

/**
 * Shows the chosen package and its price and asks how to pay: pay type 0 WeChat, 1 PayPal. A free
 * package offers only to take it.
 */
public class CloudPayDialogFragment extends BaseDialogFragment {
    private boolean free;
    private String priceText = "";
    private OnCompleteListener listener;

    public interface OnCompleteListener {
        void onComplete(int payType);
    }

    public void setListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Call this before setPrice, because setPrice reads free when it builds the text; a later
     * change leaves the price line with the old figure.
     */
    public void setFreeMode(boolean free) {
        this.free = free;
    }

    public boolean isFree() {
        return free;
    }

    /**
     * currency 2 is yuan, any other US dollars; serviceCycle counts months.
     */
    public void setPrice(double price, int currency, String name, String serviceCycle) {
        // The symbol comes from Currency in the default locale, so the same currency can show
        // different symbols on different phones. Example: name "Pro", cycle "12" and price 9.9
        // give "Pro x12", two spaces, the symbol and "9.90"; Locale.US keeps the decimal point a
        // dot.
        String symbol = Currency.getInstance(currency == 2 ? "CNY" : "USD").getSymbol();
        priceText = name + " x" + serviceCycle + "  " + symbol + String.format(Locale.US, "%.2f", free ? 0d : price);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        LinearLayout optionsView = view.findViewById(R.id.dialog_options);
        ListDialog.addOption(optionsView, priceText, true);
        if (free) {
            // Taking a free package reports pay type 0, the same as WeChat, so a listener that
            // must tell them apart checks isFree.
            ListDialog.addOption(optionsView, getString(R.string.cloud_package_get), false).setOnClickListener(v -> complete(0));
        } else {
            ListDialog.addOption(optionsView, getString(R.string.wechat), false).setOnClickListener(v -> complete(0));
            ListDialog.addOption(optionsView, getString(R.string.PayPal), false).setOnClickListener(v -> complete(1));
        }
        view.findViewById(R.id.cancel_list_dialog).setOnClickListener(v -> dismiss());
        return view;
    }

    /**
     * Dismisses first, then calls the listener.
     */
    private void complete(int payType) {
        dismiss();
        if (listener != null) {
            listener.onComplete(payType);
        }
    }
}
