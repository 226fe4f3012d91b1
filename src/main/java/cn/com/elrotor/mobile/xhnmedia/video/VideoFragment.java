/*
 * Shows video channels as a tab strip over a ViewPager of child pages. init builds the pager, then
 * the tab layout bound to it, then a tips view whose retry reloads channels, and finally shows
 * loading and asks the presenter for channels. The presenter answers through showChannels,
 * showChannelsOrError or showEmpty2; the first two copy the list and call bindAdapter, which
 * rebuilds the tabs before giving the adapter the new channels. currentPosition, updated while the
 * pager scrolls, tells setUserVisibleHint which child to resume or pause.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.elrotor.mobile.base.fragment.BaseMvpFragment;
import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.base.widget.MyToast;
import cn.com.elrotor.mobile.xhnmedia.R;
import cn.com.elrotor.mobile.xhnmedia.video.table.VideoChannel;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseMvpFragment<VideoPresenter> implements VideoContract.View {
    public ArrayList<VideoChannel> channels = new ArrayList<>();
    public ViewPager viewPager;
    public DslTabLayout tabLayout;
    public VideoTabLayoutAdapter adapter;
    //当前选中页
    public int currentPosition = 0;

    @Override
    public VideoPresenter createPresenter() {
        return new VideoPresenter(getContext(), this);
    }

    @Override
    public void showChannels(List<VideoChannel> channels) {
        // A null list skips binding, but the loading indicator is still hidden below.
        if (channels != null) {
            this.channels = new ArrayList<>();
            this.channels.addAll(channels);
            bindAdapter();
            Logcat.D(channels.toString());
        }
        getTips().hideLoading();
    }

    /**
     * 渲染频道列表；无数据时显示错误提示
     */
    @Override
    public void showChannelsOrError(List<VideoChannel> _channels, String failMessage) {
        // A failure can still carry channels: for example a 3-item list with the message "timeout"
        // binds 3 tabs, hides the error and still shows the toast.
        if (_channels != null && _channels.size() > 0) {
            this.channels = new ArrayList<>();
            this.channels.addAll(_channels);
            bindAdapter();
            getTips().showError(false);
        } else {
            getTips().showError(true);
        }
        // The toast depends only on the message, so it appears whether or not the error view was
        // shown.
        if (!TextUtils.isEmpty(failMessage)) {
            MyToast.INSTANCE.show(mContext, failMessage);
        }
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_video;
    }

    @Override
    public void init() {
        // initViewPager must run first, because initTabLayout installs the delegate on the
        // viewPager it assigns.
        initViewPager();
        initTabLayout();
        initTips(findViewById(R.id.ll_video_content), () -> {
            presenter.loadChannels();
        });

        getTips().showLoading(true);
        presenter.loadChannels();
    }

    public final void bindAdapter() {
        // Channel results can arrive after the fragment is detached; returning here keeps
        // renderTabs and the adapter from touching the context and views then.
        if (!isAdded()) return;
        renderTabs();
        adapter.setChannels(channels);
        // The adapter is set again after its channels change, so the pager rebuilds its pages from
        // the new list.
        viewPager.setAdapter(adapter);

    }

    public final void initTabLayout() {
        tabLayout = findViewById(R.id.tabLayout);
        ViewPager1Delegate.Companion.install(viewPager, tabLayout, null);
    }

    public final void renderTabs() {
        if (channels.size() > 0) {
            // Clearing first keeps a reload from appending a second set of tabs after the old
            // ones.
            tabLayout.removeAllViews();
            for (int i = 0; i < channels.size(); i++) {
                VideoChannel videoChannel = channels.get(i);
                TextView view = (TextView) View.inflate(mContext, R.layout.item_media_video_tablayout_view, null);
                view.setText(videoChannel.title);
                tabLayout.addView(view);

                // Only the first tab gets a left margin of the x13 dimension; the rest keep the
                // layout's default params.
                if (i == 0) {
                    DslTabLayout.LayoutParams layoutParams = (DslTabLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.x13), 0, 0, 0);
                    view.setLayoutParams(layoutParams);
                }
            }
        }
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.vp);
        // Keeps up to three pages on each side of the current one alive, so nearby channel
        // fragments are not recreated while swiping.
        viewPager.setOffscreenPageLimit(3);
        // Starts with an empty list; bindAdapter supplies the channels once loaded.
        adapter = new VideoTabLayoutAdapter(getChildFragmentManager(), new ArrayList<>());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag, position is the page at the left edge, so currentPosition can
                // briefly differ from the selected page.
                currentPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                if (adapter.getFragment(viewPager, position) != null) {
                    // Marks the newly selected child as visible; if no fragment exists for that
                    // position yet, nothing happens.
                    adapter.getFragment(viewPager, position).setUserVisibleHint(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void showEmpty2() {
        getTips().showEmpty();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adapter stays null until init has run, so early calls only record the hint; otherwise
        // the current child is resumed or paused directly.
        if (this.adapter != null && adapter.getFragment(viewPager, currentPosition) != null) {
            if (isVisibleToUser) {
                adapter.getFragment(viewPager, currentPosition).onResume();
            } else {
                adapter.getFragment(viewPager, currentPosition).onPause();
            }
        }

    }
}
