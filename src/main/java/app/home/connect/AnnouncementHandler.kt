/*
 * Passes a received announcement to the presenter for its dialog, and ignores a null result.
 */
package app.home.connect

import com.proxy.flash.vpn.connect.api.entity.AnnouncementInfo

internal class AnnouncementHandler(private val presenter: HomePresenter) : Function1<AnnouncementInfo?, Unit> {
    override fun invoke(announcementInfo: AnnouncementInfo?) {
        if (announcementInfo != null) {
            presenter.showAnnouncementDialog(announcementInfo)
        }
    }
}
