/*
 * Routes clicks on the LatestSecFragment header and controls by view id. These include the retry
 * view, the kind-panel toggle, the popularity and surplus sort tabs, and the back-to-top button.
 * Each list-changing branch sets page to 1 and reset to true before calling loadMore, then sends
 * handler messages to recolour the tabs (4 or 5) and set the kind label (2). The surplus branch
 * shares the kindExpanded flag with the popularity branch and with ChildKindItemClickListener, and
 * uses it to pick the sort direction.
 */
package com.belneto.app.view;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.rensafen.belneto.R;

class LatestSecClickListener implements View.OnClickListener {

    private final LatestSecFragment fragment;

    LatestSecClickListener(LatestSecFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_content_refresh:
                // Retry path: the retry view is hidden and the loading animation shown before the
                // request. LatestSecLoadCallback hides the animation again, and shows the retry
                // view if the list is still empty.
                fragment.mll_refresh.setVisibility(View.GONE);
                fragment.miv_animation.setVisibility(View.VISIBLE);
                fragment.loadMore();
                break;
            case R.id.rl_latest_sec_kind:
                // Toggles the kind panel; its checkbox is set to match, checked while the panel is
                // open and unchecked while closed.
                if (View.GONE == fragment.mll_content.getVisibility()) {
                    fragment.mcb_kind.setChecked(true);
                    fragment.mll_content.setVisibility(View.VISIBLE);
                } else {
                    fragment.mcb_kind.setChecked(false);
                    fragment.mll_content.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_latest_sec_popularity:
                // Message 4 recolours the tabs so only the popularity tab is red.
                fragment.handler.sendEmptyMessage(4);
                // Clearing kindExpanded here means the next surplus tap starts from the
                // "numberdesc" branch.
                fragment.kindExpanded = false;
                fragment.mll_content.setVisibility(View.GONE);
                fragment.mcb_kind.setChecked(false);
                fragment.mcb_surplus.setChecked(true);
                fragment.page = 1;
                fragment.reset = true;
                // Both filters are blanked, so this reload is not limited by a category or a sort
                // key.
                fragment.category = "";
                fragment.searchKey = "";
                fragment.mGridView.scrollToTop();
                fragment.gridAdapter.notifyDataSetChanged();
                fragment.loadMore();
                Message msg = new Message();
                Bundle bundle = new Bundle();
                // The label is set to a fixed text, the same one the surplus branch sends.
                bundle.putString("kind", "\u5168\u90e8");
                msg.setData(bundle);
                msg.what = 2;
                fragment.handler.sendMessage(msg);
                break;
            case R.id.rl_latest_sec_surplus:
                // Message 5 highlights the surplus tab.
                fragment.handler.sendEmptyMessage(5);
                fragment.mll_content.setVisibility(View.GONE);
                fragment.mcb_kind.setChecked(false);
                fragment.mcb_surplus.setChecked(true);
                fragment.category = "";
                // searchKey is blanked here, but one of the two branches below always overwrites
                // it.
                fragment.searchKey = "";
                fragment.page = 1;
                fragment.reset = true;
                // kindExpanded acts as a toggle between surplus sort directions. The first tap uses
                // "numberdesc" with the box unchecked, and the next uses "number" with it checked.
                // The surplus checkbox set at 296 is overwritten here.
                if (fragment.kindExpanded) {
                    fragment.kindExpanded = false;
                    fragment.searchKey = "number";
                    fragment.mcb_surplus.setChecked(true);
                } else {
                    fragment.kindExpanded = true;
                    fragment.searchKey = "numberdesc";
                    fragment.mcb_surplus.setChecked(false);
                }
                // Here loadMore runs before the grid is scrolled and refreshed, which is the
                // reverse of the order used in the popularity branch.
                fragment.loadMore();
                fragment.mGridView.scrollToTop();
                fragment.gridAdapter.notifyDataSetChanged();
                Message msg1 = new Message();
                Bundle bundle1 = new Bundle();
                bundle1.putString("kind", "\u5168\u90e8");
                msg1.setData(bundle1);
                msg1.what = 2;
                fragment.handler.sendMessage(msg1);
                break;
            case R.id.bt_latest_sec_top:
                // Only scrolls and redraws; page, filters and the loaded data are left unchanged.
                fragment.mGridView.scrollToTop();
                fragment.gridAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
