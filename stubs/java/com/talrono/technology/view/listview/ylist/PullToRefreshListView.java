// Stands in for the maker's in-house library class
// com.talrono.technology.view.listview.ylist.PullToRefreshListView, written from its callers in this app.
package com.talrono.technology.view.listview.ylist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A {@link PullToRefreshBase} around a ListView; the XML attributes of the tag (divider,
 * selector...) go to the ListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		final ScrollRelay relay = new ScrollRelay(this);
		ListView list = new ListView(context, attrs) {
			{
				super.setOnScrollListener(relay);
			}

			@Override
			public void setOnScrollListener(OnScrollListener l) {
				relay.appListener = l;
			}
		};
		list.setId(android.R.id.list);
		return list;
	}
}
