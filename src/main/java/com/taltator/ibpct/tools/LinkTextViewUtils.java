/*
 * Builds a text from parts and styles the parts named by index: colorText sets foreground colours,
 * and linkText makes parts clickable and turns on link handling. linkText2 wraps each clickable
 * span to drop the underline and then defers to linkText.
 */
package com.taltator.ibpct.tools;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a text made of parts, some of them coloured or clickable. Maps are keyed by the part's
 * index; parts without an entry keep the view's own style.
 */
public final class LinkTextViewUtils {
    private LinkTextViewUtils() {
    }

    public static void colorText(TextView textView, String[] parts, Map<Integer, Integer> colors) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < parts.length; i++) {
            // The part's start is taken before appending, so the span covers exactly that part:
            // with parts {"Agree to ", "terms"} and index 1, the span runs from 9 to 14.
            int start = builder.length();
            builder.append(parts[i]);
            Integer color = colors.get(i);
            if (color != null) {
                // Exclusive-exclusive spans do not grow when text is later inserted at their
                // edges.
                builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
    }

    /**
     * Clickable parts are drawn as underlined links.
     */
    public static void linkText(TextView textView, String[] parts, Map<Integer, ClickableSpan> spans) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < parts.length; i++) {
            int start = builder.length();
            builder.append(parts[i]);
            ClickableSpan span = spans.get(i);
            if (span != null) {
                builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
        // Without LinkMovementMethod, taps on the spans are not delivered.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background flash on the tapped part.
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Like linkText, but the links are drawn without underline.
     */
    public static void linkText2(TextView textView, String[] parts, Map<Integer, ClickableSpan> spans) {
        // A new map is built, so the caller's spans are left as given.
        Map<Integer, ClickableSpan> plainSpans = new HashMap<>();
        for (Map.Entry<Integer, ClickableSpan> entry : spans.entrySet()) {
            ClickableSpan span = entry.getValue();
            plainSpans.put(entry.getKey(), new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Taps go to the caller's own span.
                    span.onClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // The default draw state gives the link colour and underline; the underline is
                    // then switched off.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            });
        }
        linkText(textView, parts, plainSpans);
    }
}
