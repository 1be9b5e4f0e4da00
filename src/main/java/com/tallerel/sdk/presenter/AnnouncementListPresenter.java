/*
 * Announcement list that only configures the inherited ListPresenter paging: 20 items per page,
 * request command 808 and AnnouncementInfo as the entity class.
 */
package com.tallerel.sdk.presenter;

import com.tallerel.sdk.common.base.ListPresenter;
import com.tallerel.sdk.common.entity.AnnouncementInfo;

public class AnnouncementListPresenter
		extends ListPresenter<AnnouncementListPresenter.AnnouncementListView, AnnouncementInfo> {

	public AnnouncementListPresenter(AnnouncementListView listView) {
		super(listView);
	}

	@Override
	public int getPageSize() {
		return 20;
	}

	@Override
	protected int getCommand() {
		return 808;
	}

	@Override
	protected Class getEntityClass() {
		return AnnouncementInfo.class;
	}

	public interface AnnouncementListView extends ListView<AnnouncementInfo> {
	}

}
