/*
 * Holds chosen list positions in the order they were chosen; action toggles a position and
 * respects the maximum only when adding.
 */
package com.taltator.ibpct.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Multiple choice over list positions: a tap toggles a position, up to a maximum number chosen.
 */
public class ChooseUtils {
    /**
     * Positions in the order chosen, each at most once.
     */
    private final ArrayList<Integer> choosePosition = new ArrayList<>();
    private int maxLength = Integer.MAX_VALUE;

    /**
     * An already larger choice is not trimmed; the limit only blocks adding.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Unchooses a chosen position, or chooses it while fewer than the maximum are chosen.
     */
    public void action(int position) {
        // Integer.valueOf makes remove drop the value and not the element at that index. With a
        // maximum of 2 and [3, 5] chosen, action(7) changes nothing and action(3) leaves [5].
        if (!choosePosition.remove(Integer.valueOf(position)) && choosePosition.size() < maxLength) {
            choosePosition.add(position);
        }
    }

    public boolean isChoose(int position) {
        return choosePosition.contains(position);
    }

    /**
     * The chosen positions in the order chosen; an ArrayList, as callers put it into intents.
     */
    public List<Integer> getChoosePosition() {
        // The live list is returned, so changes made to it change the choice.
        return choosePosition;
    }
}
