/*
 * Shows a card-sharing screen. It reads the card's share link, name, job, company, head image and
 * id from the launching intent, shows them in a header, and lays out a grid of share targets
 * loaded from the XmlShare.xml asset. Each grid tap is matched on the item's title: one opens
 * ShareCardActivity with the card id, several call shareSDK with a platform name and the share
 * link, one opens QRCodeShareActivity, and one offers a chooser to view the link. The top-bar
 * commit button opens the link with a VIEW intent. initView has to run after the extras and image
 * options are set, because it reads them.
 */
package com.zq.zqyuanyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zq.android_framework.sharesdk.OnekeyShareTheme;
import com.zq.android_framework.sharesdk.ShareInfo;
import com.zq.android_framework.sharesdk.ShareTo;
import com.zq.common.res.ZQAssets;
import com.zq.common.res.ZQResource;
import com.zq.common.res.ZQXml;
import com.zq.controls.MyGridView;
import com.zq.controls.NetImageView;
import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 弹出分享页面
 */
public class Share2Activity extends BaseActivity implements View.OnClickListener{
    protected static final String TAG = "Share2Activity";

    private Context mContext;
    private ImageView mTopBackBtn;
    private TextView mTopTitle;
    private ImageView mHeadImage;
    private TextView mLoginName;
    private TextView mTvJob;
    private TextView mTvComp;
    private TextView mTopCommitBtn;
    private DisplayImageOptions options;
    private String mShareLink;
    private String mName;
    private String mJob;
    private String mCompany;
    private String mHeadimg;
    /**
     * Card id from the "cardid" extra, 0 when the extra is absent; it is passed on unchanged to
     * ShareCardActivity.
     */
    private int mCardId;

    /**
     * Menu entries parsed from the asset. The list is null when the asset cannot be read or has no
     * entries, and the adapter then shows an empty grid.
     */
    private List<ShareItem> menuItems;
    private MyGridView gridAppList;
    private ShareListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        mContext = this;

        mShareLink = getIntent().getStringExtra("share_link");
        mName = getIntent().getStringExtra("name");
        mJob = getIntent().getStringExtra("job");
        mCompany = getIntent().getStringExtra("company");
        mHeadimg = getIntent().getStringExtra("headimg");
        mCardId = getIntent().getIntExtra("cardid", 0);

        // Used for the head image: the default avatar drawable is shown while loading, for an
        // empty URI and on failure. The bitmap is cached in memory and on disk and drawn with
        // rounded corners of radius 10.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_morentouxiang_2x).showImageForEmptyUri(R.drawable.icon_morentouxiang_2x)
                .showImageOnFail(R.drawable.icon_morentouxiang_2x).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_btn_back:
                finishActivity();
                break;
            case R.id.top_tv_commit://跳页面
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Preview passes the share link as a VIEW intent, so the system picks whichever
                // app handles the link's scheme to show the shared page.
                Uri url = Uri.parse(mShareLink);
                intent.setData(url);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    private void initView(){
        mTopBackBtn = (ImageView) findViewById(R.id.top_btn_back);
        mTopBackBtn.setOnClickListener(this);
        mTopTitle = (TextView) findViewById(R.id.top_tv_title);
        mTopTitle.setText("分享名片");

        mTopCommitBtn = (TextView) findViewById(R.id.top_tv_commit);
        mTopCommitBtn.setText("预览");
        mTopCommitBtn.setOnClickListener(this);

        mHeadImage = (ImageView) findViewById(R.id.head_image);

        // Loads the head-image URL asynchronously; the options above decide what shows until it
        // arrives or if it cannot be loaded.
        ImageLoader.getInstance().displayImage(mHeadimg, mHeadImage, options);

        mLoginName = (TextView) findViewById(R.id.tv_yy_name);
        // A null name leaves the layout's own text in place.
        if(mName != null)
            mLoginName.setText(mName);
        mTvJob = (TextView) findViewById(R.id.tv_yy_job);
        if(mTvJob != null)
            mTvJob.setText(mJob);
        mTvComp = (TextView) findViewById(R.id.tv_yy_comp);
        if(mCompany != null)
            mTvComp.setText(mCompany);

        // 分享菜单网格
        gridAppList = (MyGridView) findViewById(R.id.share_grid_List);
        // Vertical gap between grid rows, in pixels.
        gridAppList.setVerticalSpacing(80);

        // Reads the "Menu" entries under the "DevInfor" root of the asset. menuItems must be set
        // before the adapter is attached, since getCount and getItem read it directly.
        menuItems = getXmlShareMenu(this,"XmlShare.xml","DevInfor","Menu");

        adapter = new ShareListAdapter();
        gridAppList.setAdapter(adapter);

        gridAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through ShareListAdapter.getItem, so this is the
                // ShareItem behind the tapped cell.
                ShareItem item = (ShareItem)parent.getItemAtPosition(position);
                // The titles are tested one after another rather than with else-if. Each title can
                // match at most one branch, so a known title runs one action and an unknown one
                // only reaches the log line.
                if(item.title.equalsIgnoreCase("原原用户")){
                    //  分享名片给原原用户
                    Intent i = new Intent(Share2Activity.this,ShareCardActivity.class);
                    i.putExtra("cardid", mCardId);
                    startActivity(i);
                }
                if(item.title.equalsIgnoreCase("微信好友")){
                    // Each platform branch passes the share link as the url and image arguments,
                    // plus a fixed content string. shareSDK takes only the platform, url and
                    // content from these and uses mHeadimg for the image.
                    shareSDK(mContext,"Wechat",mShareLink,"原原名片圈",mShareLink,mShareLink);
                }
                if(item.title.equalsIgnoreCase("微信朋友圈")){
                    shareSDK(mContext,"WechatMoments",mShareLink,"原原名片圈",mShareLink,mShareLink);
                }
                if(item.title.equalsIgnoreCase("新浪微博")){
                    shareSDK(mContext,"SinaWeibo",mShareLink,"原原名片圈",mShareLink,mShareLink);
                }
                if(item.title.equalsIgnoreCase("QQ好友")){
                    shareSDK(mContext,"QQ",mShareLink,"原原名片圈",mShareLink,mShareLink);
                }
                if(item.title.equalsIgnoreCase("QQ空间")){
                    shareSDK(mContext,"QZone",mShareLink,"原原名片圈",mShareLink,mShareLink);
                }
                // This title and the next are compared with case-sensitive equals, unlike the
                // checks above.
                if(item.title.equals("二维码")){
                    //生成二维码
                    Intent i = new Intent(Share2Activity.this,QRCodeShareActivity.class);
                    // The link travels under the key "share_line", so the receiving activity has
                    // to read that key to get it.
                    i.putExtra("share_line", mShareLink);
                    i.putExtra("name", mName);
                    startActivity(i);
                }
                if(item.title.equals("更多")){
                    //打开流览器，分享超级链接
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(mShareLink));
                    // The chooser starts only when at least one activity resolves the VIEW intent,
                    // which avoids the ActivityNotFoundException startActivity would throw.
                    // Otherwise the tap does nothing.
                    if (isIntentAvailable(Share2Activity.this, i)) {
                        startActivity(Intent.createChooser(i,"请选择打开方式"));
                    }
                }
                Log.d(TAG, "点击");
            }
        });
    }

    // 判断 intent 是否有效(是否有apk可以执行这个 intent)
    public boolean isIntentAvailable(Context context, Intent intent) {
        // Asks the package manager for every activity matching the intent; the result is true when
        // that list is non-empty.
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,PackageManager.GET_ACTIVITIES);
        return list.size() > 0;
    }

    /**
     * Builds the share menu from an asset: each attribute map becomes one ShareItem holding its
     * ImageRes, type and Title values. It returns null if reading or parsing throws, or if no
     * entries are found, so callers must handle null as well as a list.
     */
    private List<ShareItem> getXmlShareMenu(Context context,String xmlName,String rootName,String menuName)
    {
        List<ShareItem> infos = new ArrayList<ShareItem>();
        List<Map<String,String>> array = null;
        try {
            String xmlString = ZQAssets.getFromAssetsFoString(context, xmlName);
            array = ZQXml.getXmlListValue(xmlString, rootName, menuName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if(array != null && array.size() != 0)
        {
            for (int i = 0; i < array.size(); i++) {
                Map<String,String> tmpMap = array.get(i);

                ShareItem info = new ShareItem();
                info.imageRes = tmpMap.get("ImageRes");
                info.type = tmpMap.get("type");
                info.title = tmpMap.get("Title");
                infos.add(info);
            }
        }
        else {
            infos = null;
        }

        return infos;
    }

    private class ShareListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // A null menu list gives an empty grid rather than a crash.
            return (menuItems != null) ? menuItems.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (menuItems != null) ? menuItems.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.v("Item", getItem(position).getClass().getName());
            ShareItem obj = (ShareItem)getItem(position);

            ViewHolder viewHolder = null;
            // View-holder pattern: a cell is inflated and its child views cached in the tag only
            // when no recycled view is given. A recycled cell reuses its cached holder.
            if(convertView == null)
            {
                convertView = LayoutInflater.from(Share2Activity.this).inflate(R.layout.share_menu,parent,false);
                viewHolder = new ViewHolder();
                viewHolder.imgAppFace = (NetImageView)convertView.findViewById(R.id.img_share_face);
                viewHolder.txtAppName = (TextView)convertView.findViewById(R.id.txt_share_name);

                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            // imageRes holds a drawable name, which ZQResource resolves to a resource id each time
            // the cell is bound.
            viewHolder.imgAppFace.setImageResource(ZQResource.getDrawbleByName(Share2Activity.this, obj.imageRes));
            viewHolder.txtAppName.setText(obj.title);

            return convertView;
        }

    }

    private class ViewHolder{
        NetImageView imgAppFace;
        TextView txtAppName;

    }

    /**
     * Fills a ShareInfo and opens the one-key share dialog for a single platform with the classic
     * theme, the share string as title, a top title and no extra button. url becomes the shared
     * link and content the text. The image comes from the head-image URL, not from the imgPath or
     * imgUrl arguments.
     */
    private void shareSDK(Context context,String platform,String url,String content,String imgPath,String imgUrl){
        System.out.println(url+","+mHeadimg);
        ShareInfo info = new ShareInfo();
        info.setAppName(context.getString(R.string.app_name));
        info.setCode("");
        info.setContent(content);
        info.setIconId(R.drawable.icon_yuanyuan_2x);
        info.setContext(context);
        info.setImgPath(null);
        info.setImgUrl(mHeadimg);
        info.setShareTitle(context.getString(R.string.share));
        info.setSilent(false);
        info.setUrl(url);
        info.setShareTheme(OnekeyShareTheme.CLASSIC);
        info.setPlatform(platform);
        info.setHasButton(false);
        info.setHasTopTitle(true);
        ShareTo.showOnekeyshare(info);
    }
    /**
     * One menu entry as read from the asset; title decides both the label and the action a tap
     * performs.
     */
    private class ShareItem{
        public String imageRes;
        public String type;
        public String title;
    }
}
