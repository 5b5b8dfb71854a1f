// Stands in for the maker's in-house library class
// com.talrono.technology.view.listview.ylist.PullToRefreshGridView, written from its callers in this app.
package com.talrono.technology.view.listview.ylist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A {@link PullToRefreshBase} around a GridView; the XML attributes of the tag (numColumns,
 * spacing...) go to the GridView.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		final ScrollRelay relay = new ScrollRelay(this);
		GridView grid = new GridView(context, attrs) {
			{
				super.setOnScrollListener(relay);
			}

			@Override
			public void setOnScrollListener(OnScrollListener l) {
				relay.appListener = l;
			}
		};
		grid.setId(View.generateViewId());
		return grid;
	}
}
