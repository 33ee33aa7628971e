/*
 * Click handler that opens KFFAQDetailActivity for one FAQ item, passing the item's id and content
 * as intent extras.
 */
package com.zaltetro.lib.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.zaltetro.lib.ui.activity.KFFAQDetailActivity;
import com.zaltetro.lib.ui.entity.FaqItem;

class FaqItemClickListener implements View.OnClickListener
{
    final FaqAdapter adapter;
    final FaqItem item;

    FaqItemClickListener(FaqAdapter faqadapter, FaqItem faqitem)
    {
        adapter = faqadapter;
        item = faqitem;
    }

    @Override
    public void onClick(View view)
    {
        // The item is the one captured when the row was last bound.
        Intent intent = new Intent(adapter.context, KFFAQDetailActivity.class);
        intent.putExtra("id", item.getId());
        intent.putExtra("content", item.getContent());
        adapter.context.startActivity(intent);
    }
}
