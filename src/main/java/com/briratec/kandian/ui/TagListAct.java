/*
 * Shows two grids of tags loaded through TagListPresenter. Tags whose iMyTag is "1" fill the
 * followed grid and tags with "0" fill the choosable grid. The right title button toggles an edit
 * mode. While editing, tapping a tag moves it to the other list and flips its iMyTag, and leaving
 * edit mode sends the followed tags to modifyMemberTag as one comma-joined string. Outside edit
 * mode, a tap opens a tag screen chosen by fromType and highlights the tapped cell. Both adapters
 * read the activity's shared lists and highlight positions, so each list change is followed by
 * notifyDataSetChanged on both.
 */
package com.briratec.kandian.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.umeng.analytics.MobclickAgent;
import com.briratec.kandian.R;
import com.briratec.kandian.common.global.BaseApplication;
import com.briratec.kandian.common.util.SharePreferenceUtil;
import com.briratec.kandian.model.KdTag;
import com.briratec.kandian.model.PostMsg;
import com.briratec.kandian.presenter.TagListPresenter;
import com.briratec.kandian.view.TagListView;

import java.util.ArrayList;
import java.util.List;

@Router(value = "TagListAct")
public class TagListAct extends BaseActivity implements TagListView
{

    @BindView(R.id.grid_attn)
    GridView         grid_atten;

    @BindView(R.id.grid_choose)
    GridView         grid_choose;


    @BindView(R.id.titleName)
    TextView         titleName;

    @BindView(R.id.btn_back)
    RelativeLayout btn_back;

    @BindView(R.id.btn_right)
    TextView       btn_right;

    private TagAdapter            tagAdapter;
    private TagAdapter            chooseTagAdapter;
    private TagListPresenter      tagListPresenter;
    private SharePreferenceUtil   sharePreferenceUtil;
    /**
     * Backing list of the first grid (adapter type 0), filled by onGetTagList and changed by
     * edit-mode taps.
     */
    private List<KdTag>           myTagList     = new ArrayList<>();
    /**
     * Backing list of the second grid (adapter type 1).
     */
    private List<KdTag>           chooseTagList = new ArrayList<>();
    /**
     * Read from the launching intent's extras. "0" sends taps to TagAct and posts PostMsg 5 after
     * a save. Any other value sends taps to TagActForVideo, and "1" posts PostMsg 6.
     */
    private String                fromType;
    /**
     * Index of the highlighted cell in the first grid, -1 for none; it is reset on every edit
     * toggle.
     */
    private int                   attnPos       = -1;
    /**
     * Index of the highlighted cell in the second grid, -1 for none.
     */
    private int                   choosePos     = -1;

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_list_act);
        ButterKnife.bind(this);

        titleName.setText("关注选项");
        btn_back.setVisibility(View.VISIBLE);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("编辑");


        sharePreferenceUtil = new SharePreferenceUtil();
        Bundle bundle   = getIntent().getExtras();
        fromType = bundle.getString("fromType");
        tagListPresenter = new TagListPresenter();
        // The presenter reports back through onGetTagList and onModifyMemberTag on this view; it
        // is detached in onDestroy.
        tagListPresenter.attachView(this);
        // Type 0 binds the adapter to myTagList, and any other value binds it to chooseTagList.
        tagAdapter = new TagAdapter(0);
        grid_atten.setAdapter(tagAdapter);

        chooseTagAdapter = new TagAdapter(1);
        grid_choose.setAdapter(chooseTagAdapter);

        // Requested last, because onGetTagList notifies both adapters, which must already exist.
        tagListPresenter.getTagList();
    }

    @Override public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick({ R.id.btn_back, R.id.btn_right})
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btn_back)
        {
            finish();
        } else if (id == R.id.btn_right)
        {
            // With no stored member number, the button opens login instead of toggling edit mode.
            if (TextUtils.isEmpty(sharePreferenceUtil.getMemberNo()) == true)
            {
                Routers.open(this, "kandian://LoginAct");
            }
            else
            {
                // The button's own text holds the mode: the edit label means editing has not
                // started yet.
                if (btn_right.getText().toString().equals("编辑"))
                {
                    btn_right.setText("保存");
                    // Highlights are cleared on entering edit mode, since taps there move tags
                    // instead of selecting them.
                    attnPos = -1;
                    choosePos = -1;
                    // Setting bEdit on every tag makes getView show the add/delete icons and makes
                    // taps move the tag.
                    for(KdTag kdTag : myTagList){
                        kdTag.bEdit=true;
                    }
                    for(KdTag kdTag : chooseTagList){
                        kdTag.bEdit=true;
                    }
                    tagAdapter.notifyDataSetChanged();
                    chooseTagAdapter.notifyDataSetChanged();
                } else
                {
                    // Every followed tag gets a trailing comma, so tags A and B give "A,B,".
                    String tagStr = "";
                    for (KdTag kdTag : myTagList)
                    {
                        tagStr += kdTag.sTag + ",";
                    }
                    // The result arrives later through onModifyMemberTag, while the grids here
                    // leave edit mode right away.
                    tagListPresenter.modifyMemberTag(tagStr);
                    btn_right.setText("编辑");
                    attnPos = -1;
                    choosePos = -1;
                    for(KdTag kdTag : myTagList){
                        kdTag.bEdit=false;
                    }
                    for(KdTag kdTag : chooseTagList){
                        kdTag.bEdit=false;
                    }
                    tagAdapter.notifyDataSetChanged();
                    chooseTagAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onGetTagList(List<KdTag> kdTags)
    {
        // Appends to the existing lists; tags whose iMyTag is neither "0" nor "1" go into neither
        // list.
        for (KdTag kdTag : kdTags)
        {
            if (kdTag.iMyTag.equals("0"))
            {
                chooseTagList.add(kdTag);
            }
            else if (kdTag.iMyTag.equals("1"))
            {
                myTagList.add(kdTag);
            }
        }
        tagAdapter.notifyDataSetChanged();
        chooseTagAdapter.notifyDataSetChanged();
    }

    @Override public void onModifyMemberTag(String respCode)
    {
        // On "0" a PostMsg chosen by fromType goes on the common event bus, on "1" an error toast
        // shows, and any other code does nothing.
        if (respCode.equals("0"))
        {
            if (fromType.equals("0")){
                BaseApplication.commonEventBus.post(new PostMsg(5));
            }
            else if (fromType.equals("1")){
                BaseApplication.commonEventBus.post(new PostMsg(6));
            }
        }
        else if (respCode.equals("1"))
        {
            Toast.makeText(this,R.string.default_error_textcommon,Toast.LENGTH_SHORT).show();
        }
    }

    @Override public void onDestroy()
    {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        tagListPresenter.detachView();
    }


    /**
     * One adapter class serves both grids; type selects the list, the highlight index and which
     * edit icon is shown.
     */
    class TagAdapter extends BaseAdapter
    {
        private int type;

        public TagAdapter(int type)
        {
            this.type = type;
        }

        @Override public int getCount()
        {
            return type == 0 ? myTagList.size() : chooseTagList.size();
        }

        @Override public Object getItem(int position)
        {
            return type == 0 ? myTagList.get(position) : chooseTagList.get(position);
        }

        @Override public long getItemId(int position)
        {
            return position;
        }

        @Override public View getView(final int position, View view, ViewGroup parent)
        {
            Holder holder;
            // Recycled cells reuse the Holder stored in the view's tag instead of looking up
            // children again.
            if (view == null)
            {
                holder = new Holder();
                view = View.inflate(TagListAct.this, R.layout.item_tag_big, null);
                holder.txt_tag = (TextView) view.findViewById(R.id.txt_tag);
                holder.wrap_lin = (LinearLayout) view.findViewById(R.id.wrap_lin);
                holder.img_add = (ImageView) view.findViewById(R.id.img_add);
                holder.img_del = (ImageView) view.findViewById(R.id.img_del);
                view.setTag(holder);
            } else
            {
                holder = (Holder) view.getTag();
            }
            KdTag kdTag;
            if (type == 0)
            {
                kdTag = myTagList.get(position);
                // Only the cell at attnPos gets white text and the selected background. Since
                // recycled cells keep their old styling, both branches must set the color and the
                // background.
                if (attnPos == position)
                {
                    holder.txt_tag.setTextColor(getResources().getColor(R.color.white));
                    holder.wrap_lin.setBackgroundResource(R.drawable.bg_tag_select_corner);
                } else
                {
                    holder.txt_tag.setTextColor(getResources().getColor(R.color.red_text_color));
                    holder.wrap_lin.setBackgroundResource(R.drawable.bg_tag_corner);
                }

            } else
            {
                kdTag = chooseTagList.get(position);
                if (choosePos == position)
                {
                    holder.txt_tag.setTextColor(getResources().getColor(R.color.white));
                    holder.wrap_lin.setBackgroundResource(R.drawable.bg_tag_select_corner);
                } else
                {
                    holder.txt_tag.setTextColor(getResources().getColor(R.color.red_text_color));
                    holder.wrap_lin.setBackgroundResource(R.drawable.bg_tag_corner);
                }
            }



            // In edit mode the followed grid shows the delete icon and the choosable grid shows
            // the add icon; outside edit mode both icons are hidden.
            if(kdTag.bEdit)
            {
                if (type == 0)
                {
                    holder.img_add.setVisibility(View.GONE);
                    holder.img_del.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.img_add.setVisibility(View.VISIBLE);
                    holder.img_del.setVisibility(View.GONE);
                }
            }
            else
            {
                holder.img_add.setVisibility(View.GONE);
                holder.img_del.setVisibility(View.GONE);
            }

            // Copied into finals so the click listener sees the values from this bind.
            final String tempTag = kdTag.sTag;
            final boolean bEdit = kdTag.bEdit;
            holder.txt_tag.setText(kdTag.sTag);
            // A new listener is set on every bind, replacing the one left from the cell's previous
            // position.
            holder.wrap_lin.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    // Uses bEdit as it was at bind time, not the tag's current flag.
                    if (bEdit)
                    {
                        if (type == 0)
                        {
                            // Moves the tag to the end of the other list and flips iMyTag. For
                            // example, tapping B in followed [A,B,C] leaves [A,C] and appends B to
                            // the choosable list.
                            KdTag myTag = myTagList.get(position);
                            myTagList.remove(position);
                            myTag.iMyTag = "0";
                            chooseTagList.add(myTag);
                        } else
                        {
                            KdTag myTag = chooseTagList.get(position);
                            chooseTagList.remove(position);
                            myTag.iMyTag = "1";
                            myTagList.add(myTag);
                        }
                        // Both grids change size, so both are refreshed.
                        tagAdapter.notifyDataSetChanged();
                        chooseTagAdapter.notifyDataSetChanged();
                    } else
                    {
                        // The tag is URI-encoded so spaces or '&' cannot break the query; both
                        // routes pass fromType=0.
                        if (fromType.equals("0")){
                            Routers.open(TagListAct.this, "kandian://TagAct?fromType=0&tag=" + Uri.encode(tempTag));
                        }
                        else {
                            Routers.open(TagListAct.this, "kandian://TagActForVideo?fromType=0&tag=" + Uri.encode(tempTag));
                        }
                        // Only the grid whose highlight changed is refreshed, so a highlight in
                        // the other grid stays.
                        if (type == 0)
                        {
                            attnPos = position;
                            tagAdapter.notifyDataSetChanged();
                        } else
                        {
                            choosePos = position;
                            chooseTagAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            return view;
        }

        /**
         * Caches the cell's child views for reuse.
         */
        class Holder
        {
            TextView     txt_tag;
            LinearLayout wrap_lin;
            ImageView    img_add, img_del;
        }
    }

}
