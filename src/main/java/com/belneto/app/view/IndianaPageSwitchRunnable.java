/*
 * Switches the view pager to a stored position when run, and does nothing if the fragment's pager
 * is null at that moment.
 */
package com.belneto.app.view;

class IndianaPageSwitchRunnable implements Runnable {
    final IndianaFragment fragment;
    private final int position;

    IndianaPageSwitchRunnable(IndianaFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        if(this.fragment.viewPager != null) {
            this.fragment.viewPager.setCurrentItem(this.position);
        }

    }
}
