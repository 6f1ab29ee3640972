/*
 * Fetches the available music tags and shows them as selectable chips in a TagFlowLayout,
 * reporting the current selection to a TagSelectionListener after every change. loadTags resets
 * all state, requests the tags and, on success, installs an adapter. That adapter pre-selects tags
 * the server flags with "1" and records them. A tap listener toggles a tag in both
 * selectedPositions and selectedTags, and the listener always receives the selectedTags list
 * itself.
 */
package com.ixrivio.speakerapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TagInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.TagList;
import com.ixrivio.speakerapp.BaseFragment;
import com.ixrivio.speakerapp.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *
 *  选择标签界面
 *
 */

public class MusicTagsFragment extends BaseFragment {

    private View rootView;
    private TagFlowLayout tagFlowLayout;
    private List<TagInfo> tags;
    private VboxApiClient musicApi;
    private TagAdapter<TagInfo> tagAdapter;

    /**
     * selectedPositions and selectedTags change together. The set answers whether a position is
     * selected, and the list keeps selection order for the listener.
     */
    private Set<Integer> selectedPositions;
    private List<TagInfo> selectedTags;
    private TagSelectionListener selectionListener;

    /**
     * 标签选中回调接口
     */
    public interface TagSelectionListener {
        /**
         * The list passed in is the fragment's own selectedTags, so it reflects later taps as
         * well.
         */
        void onTagsSelected(List<TagInfo> tags);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_music_tag, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // loadTags also creates the state lists, so the fragment holds no tags or selection before
        // onActivityCreated.
        loadTags();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        tagFlowLayout = (TagFlowLayout) rootView.findViewById(R.id.flow_layout);
    }


    private void loadTags() {
        tags = new ArrayList<>();
        musicApi = new VboxApiClient();

        // The selection is reset on each load, so a reload starts with only the server's
        // pre-selected tags.
        selectedPositions = new HashSet<>();
        selectedTags = new ArrayList<>();

        musicApi.requestTags(new VboxApiClient.ResponseCallback<TagList>() {
            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }

            @Override
            public void onResult(ResponseWrapper<TagList> wrapper) {
                dismissDialog();
                // Shows the server's return message when the response carries one.
                if (wrapper.hasReturnDesc()) {
                    ToastUtil.showToast(wrapper.respBase.message);
                }
            }

            @Override
            public void onSuccess(ResponseWrapper<TagList> wrapper) {
                dismissDialog();
                // Tags are cleared before the success check, so a failed response leaves tags
                // empty and sets no adapter.
                tags.clear();

                if (wrapper.isSuccess()){
                    tags.addAll(wrapper.respParam.tags);
                    // The adapter is built over the tags list and kept in tagAdapter.
                    tagFlowLayout.setAdapter(tagAdapter = new TagAdapter<TagInfo>(tags) {

                        @Override
                        public View getView(FlowLayout parent, int position, TagInfo t) {
                            TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.flow_tv_layout, parent, false);
                            tv.setText(t.tagName);
                            return tv;
                        }

                        @Override
                        public boolean setSelected(int position, TagInfo t) {
                            boolean flag;
                            // Comparing from the literal also handles a null isSelected, which
                            // counts as not selected.
                            if ("1".equals(t.isSelected)) {
                                selectedPositions.add(position);
                                selectedTags.add(t);
                                if (selectionListener != null) {
                                    selectionListener.onTagsSelected(selectedTags);
                                }
                                LogUtil.debug("gys", "mSelectedMusicTag size = " + selectedTags.size());
                                flag = true;
                            } else {
                                LogUtil.debug("gys", "setSelected");
                                flag = false;
                            }
                            return flag;

                        }
                    });
                }


            }
        });

        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                LogUtil.debug("gys", "position = " + position);
                // Looks the tag up by tap position, which matches the adapter's index into tags.
                TagInfo tagInfo = tags.get(position);
                LogUtil.debug("gys", "mset = " + selectedPositions.toString());
                // Toggles the tag. Tapping position 2 once adds it to both collections, and
                // tapping it again removes it from both.
                if (selectedPositions.contains(position)) {
                    selectedTags.remove(tagInfo);
                    // position is boxed here, so Set.remove deletes the value 2 rather than the
                    // element at an index.
                    selectedPositions.remove(position);
                } else {
                    selectedTags.add(tagInfo);
                    selectedPositions.add(position);
                }
                // Every toggle reports the whole current selection, not just the change.
                if (selectionListener != null) {
                    selectionListener.onTagsSelected(selectedTags);
                    LogUtil.debug("gys", "mSelectedMusicTag = " + selectedTags.size());
                }
                return false;
            }
        });

    }

    /**
     * The listener may stay null, and every callback site checks for that.
     */
    public void setSelectionListener(TagSelectionListener listener) {
        this.selectionListener = listener;
    }


}
