/*
 * Binds a list of saved login histories to rows that show each account name, with an optional
 * delete control on each row. getView inflates a row layout only when no recycled view is given,
 * and caches the row's two child views in a ViewHolder stored as the view tag. Each bind attaches
 * a new DeleteClick that holds the row's item and position. A delete click removes the item from
 * the shared list, refreshes the rows, then deletes the stored record by its history id through
 * LoginHistoryService.
 */
package com.daldara.game.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.data.LoginHistoryService;
import com.daldara.game.sdk.data.bean.LoginHistory;

import java.util.List;

public class SelectHistoriesListAdapter extends BaseAdapter {

	private Context context;
	private List<LoginHistory> contentList;
	/**
	 * Fixed for the adapter's life, so setting the delete control's visibility only when a row is
	 * first inflated is enough for recycled rows too.
	 */
	private boolean isRemove;

	public SelectHistoriesListAdapter(Context context, List<LoginHistory> contentList, boolean isRemove) {
		this.context = context;
		this.contentList = contentList;
		this.isRemove = isRemove;
	}

	@Override
	public int getCount() {
		if (contentList == null) {
			return 0;
		}
		return contentList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final LoginHistory loginHistory = contentList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, UtilResources.getLayoutId("br_select_account_item"), null);
			holder = new ViewHolder();
			holder.txtName = convertView.findViewById(UtilResources.getId("br_itemAccountName"));
			holder.layDelete = convertView.findViewById(UtilResources.getId("br_itemAccountDelete"));
			if (isRemove) {
				holder.layDelete.setVisibility(View.VISIBLE);
			} else {
				holder.layDelete.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtName.setText(loginHistory.getAccount());
		// A new listener on every bind, so a recycled row deletes the item it shows now, not the
		// one it was inflated for.
		holder.layDelete.setOnClickListener(new DeleteClick(loginHistory, position));
		return convertView;
	}

	static class ViewHolder {
		TextView txtName;
		LinearLayout layDelete;
	}

	private class DeleteClick implements View.OnClickListener {

		private int position;
		private LoginHistory loginHistory;

		public DeleteClick(LoginHistory loginHistory, int position) {
			this.position = position;
			this.loginHistory = loginHistory;
		}

		@Override
		public void onClick(View v) {
			// Removes by the position captured at bind time; notifyDataSetChanged rebinds the
			// rows, so the remaining rows get listeners with their shifted positions.
			contentList.remove(position);
			notifyDataSetChanged();

			LoginHistoryService service = new LoginHistoryService(context);
			service.delete(loginHistory.getHistoryId());
		}

	}

	@Override
	public Object getItem(int position) {
		return contentList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
