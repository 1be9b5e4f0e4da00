/*
 * Fills a floating tool panel. Each row is a single icon with an optional red dot, driven by a
 * ToolPanelItemInfo from the base adapter's data.
 */
package com.tallerel.sdk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallerel.framework.base.BaseRecyclerAdapter;
import com.tallerel.sdk.common.device.DeviceUtil;
import com.tallerel.sdk.common.device.ResourceIds;
import com.tallerel.sdk.common.entity.ToolPanelItemInfo;
import com.tallerel.sdk.ui.widget.RedPointImageView;

public class ToolPanelAdapter extends BaseRecyclerAdapter {

	public ToolPanelViewHolder createHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(ResourceIds.LayoutRes.xwItemFloatToolPanel, parent, false);
		return new ToolPanelViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((ToolPanelViewHolder) holder, position);
	}

	/**
	 * Null items are skipped, and the recycled view keeps its previous icon and dot. Otherwise the
	 * method sets the icon, the red-dot version and visibility, and a 10 dp dot offset converted
	 * to pixels on every bind.
	 */
	public void bindHolder(ToolPanelViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		ToolPanelItemInfo info = (ToolPanelItemInfo) getDataAtIndex(position);
		if (info != null) {
			holder.iconView.setImageResource(info.getIconResId());
			holder.iconView.setRedPointVersion(info.getRedDotVersion());
			holder.iconView.setShowRedPoint(info.isShowRedDot());
			holder.iconView.setRedPointOffset(DeviceUtil.dpToPx(10.0F));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	/**
	 * Wraps the row's single RedPointImageView, looked up once at inflation.
	 */
	public class ToolPanelViewHolder extends RecyclerView.ViewHolder {
		RedPointImageView iconView;

		ToolPanelViewHolder(View itemView) {
			super(itemView);
			iconView = (RedPointImageView) itemView.findViewById(ResourceIds.IdRes.xwIv);
		}
	}
}
