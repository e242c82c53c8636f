/*
 * Fragment type that declares no members beyond those of BaseFragment.
 */
package com.taltator.ibpct.page.home.player;

import com.taltator.ibpct.page.base.BaseFragment;

public class PlaybackMenuFragment extends BaseFragment {
}
