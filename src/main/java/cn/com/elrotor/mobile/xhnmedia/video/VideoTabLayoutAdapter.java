/*
 * Gives a view pager one fragment per video channel, each showing its channel's title. getItem
 * builds a new ChannelFragment with the title in its arguments. The pager's FragmentManager then
 * keeps it under the pager's switcher tag. getFragment looks a page up again by that same tag.
 */
package cn.com.elrotor.mobile.xhnmedia.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.elrotor.mobile.xhnmedia.video.table.VideoChannel;

import java.util.ArrayList;
import java.util.List;

/** One plain page per video channel. */
public class VideoTabLayoutAdapter extends FragmentPagerAdapter {
    private final FragmentManager fm;
    /**
     * The constructor keeps the caller's list as given, while setChannels stores a copy.
     */
    private List<VideoChannel> channels;

    public VideoTabLayoutAdapter(FragmentManager fm, List<VideoChannel> channels) {
        super(fm);
        this.fm = fm;
        this.channels = channels;
    }

    public void setChannels(List<VideoChannel> channels) {
        this.channels = new ArrayList<>(channels);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null channel list makes this throw.
        return channels.size();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // The title travels in the arguments bundle, so the page can be restored with it after
        // recreation.
        args.putString("title", channels.get(position).title);
        ChannelFragment fragment = new ChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The page already made for this position of the pager, or null. */
    public Fragment getFragment(ViewPager viewPager, int position) {
        // The tag is the one FragmentPagerAdapter gives its pages: "android:switcher:" + pager id
        // + ":" + item id. The default getItemId is the position, so position 2 on pager id 7
        // gives "android:switcher:7:2". This returns null before the page has been made.
        return fm.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + getItemId(position));
    }

    /** A channel's page: its title. */
    public static class ChannelFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setText(requireArguments().getString("title"));
            return view;
        }
    }
}
