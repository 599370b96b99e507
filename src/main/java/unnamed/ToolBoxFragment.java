/*
 * Shows a grid of tool entries, an optional top banner, and an empty view for retries.
 * onCreateView captures the activity and the hideBack argument; initViews then wires the clicks
 * and calls loadData, which asks ToolPresenter for tools and gets the answer back through
 * onSuccess or onError. onSuccess takes the tool list of the first WiFiTextBean. An odd-length
 * list turns its first entry into the banner and sends the rest to the grid, while an even-length
 * list goes wholly to the grid. A tap on the banner or on a grid cell goes through openTool, which
 * maps the entry's type string to a screen to launch.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.AppApplication;
import com.garrilix.base.BaseFragment;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.StrBean;
import com.garrilix.wifi.bean.WiFiTextBean;
import com.garrilix.wifi.main.activity.InnerSplashActivity;
import com.garrilix.wifi.utils.DensityUtil;
import com.garrilix.wifi.utils.NetworkUtils;
import com.garrilix.wifi.web.X5WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class ToolBoxFragment extends BaseFragment implements View.OnClickListener, DataCallback {

    private RelativeLayout topLayout;
    private ImageView topImage;
    private TextView titleView;
    private GridView gridView;
    private TextView emptyView;

    /**
     * Captured in onCreateView; loadData, openTool and the back button all rely on it.
     */
    private Activity activity;

    /**
     * Read from the arguments before initViews, which uses it to decide whether the back button
     * shows.
     */
    private boolean hideBack;
    /**
     * Created for the first non-empty list and reused through setData afterwards.
     */
    private ToolAdapter<StrBean> adapter;
    /**
     * Set only from an odd-length list; while it is null, a banner tap does nothing because
     * openTool returns early.
     */
    private StrBean topBean;
    /**
     * Holds the list currently in the grid: the click listener indexes it, and onError shows the
     * empty view only while it is still null.
     */
    private List<StrBean> beans;

    private void initViews(View rootView) {
        LinearLayout backLay = rootView.findViewById(R.id.back_lay);
        topImage = rootView.findViewById(R.id.wlyh_img);
        titleView = rootView.findViewById(R.id.box_title);
        topLayout = rootView.findViewById(R.id.topLay);
        gridView = rootView.findViewById(R.id.box_grid_view);
        emptyView = rootView.findViewById(R.id.empty_view);

        backLay.setOnClickListener(this);
        topImage.setOnClickListener(this);
        emptyView.setOnClickListener(this);


        if (hideBack) {
            backLay.setVisibility(View.GONE);
        } else {
            backLay.setVisibility(View.VISIBLE);
        }

        loadData();
    }

    private void loadData() {
        // Every load builds a new ToolPresenter with this fragment as its DataCallback and passes
        // the value stored under "sid".
        new ToolPresenter(this).requestTools(DensityUtil.getString("sid", activity));
    }

    private void showTools(List<StrBean> list) {
        // A null or empty list hides the whole top layout and leaves beans and the adapter
        // unchanged.
        if ((list != null) && (list.size() != 0)) {
            beans = list;
            topLayout.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new ToolAdapter<StrBean>(activity, R.layout.item_tool_box, list) {

                    @Override
                    public void convert(ViewHolder holder, StrBean data, final int position) {
                        ImageView imageView = (ImageView) holder.findViewById(R.id.tool_image);
                        // Glide uses the bean's title as the image source.
                        Glide.with(AppApplication.getContext()).load(data.getTitle()).into(imageView);
                    }
                };
                gridView.setAdapter(adapter);
            } else {
                adapter.setData(list);
            }
            // The listener reads the beans field at click time, so after setData it indexes the
            // same list the adapter shows.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (beans != null) {
                        StrBean bean = beans.get(position);
                        openTool(bean);
                    }
                }
            });
        } else {
            topLayout.setVisibility(View.GONE);
        }
    }

    // 根据类型打开对应的工具页面
    private void openTool(StrBean bean) {
        if ((bean == null) || (activity == null)) {
            return;
        }
        // The network type is read on every call, but only the "xhqd" entry uses it.
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType();

        if ("xhqd".equals(bean.getType())) {
            // Off Wi-Fi this entry does nothing, with no message to the user.
            if (type != NetworkUtils.NetworkType.NETWORK_WIFI) {
                return;
            }
            Intent intent = new Intent(activity, InnerSplashActivity.class);
            intent.putExtra(InnerSplashActivity.EXTRA_TYPE, 8);
            activity.startActivity(intent);
        } else if ("wlcs".equals(bean.getType()) || "yjcs".equals(bean.getType())) {
            Intent intent = new Intent(activity, InnerSplashActivity.class);
            intent.putExtra(InnerSplashActivity.EXTRA_TYPE, 7);
            activity.startActivity(intent);
        } else if ("fcw".equals(bean.getType())) {
            Intent intent = new Intent(activity, InnerSplashActivity.class);
            intent.putExtra(InnerSplashActivity.EXTRA_TYPE, 11);
            activity.startActivity(intent);
        } else if ("sjjw".equals(bean.getType())) {
            Intent intent = new Intent(activity, InnerSplashActivity.class);
            intent.putExtra(InnerSplashActivity.EXTRA_TYPE, 6);
            activity.startActivity(intent);
        } else if ("sjjs".equals(bean.getType()) || "yjjs".equals(bean.getType()) || "wljs".equals(bean.getType())) {
            Intent intent = new Intent(activity, InnerSplashActivity.class);
            intent.putExtra(InnerSplashActivity.EXTRA_TYPE, 12);
            activity.startActivity(intent);
        } else if ("aqjc".equals(bean.getType()) || "wfjc".equals(bean.getType())) {
            Intent intent = new Intent(activity, InnerSplashActivity.class);
            intent.putExtra(InnerSplashActivity.EXTRA_TYPE, 5);
            activity.startActivity(intent);
        } else if ("wlzd".equals(bean.getType())) {
            Intent intent = new Intent(activity, InnerSplashActivity.class);
            intent.putExtra(InnerSplashActivity.EXTRA_TYPE, 9);
            activity.startActivity(intent);
        } else if ("ljql".equals(bean.getType())) {
            Intent intent = new Intent(activity, InnerSplashActivity.class);
            intent.putExtra(InnerSplashActivity.EXTRA_TYPE, 14);
            activity.startActivity(intent);
        } else if ("wlyh".equals(bean.getType())) {
            Intent intent = new Intent(activity, InnerSplashActivity.class);
            intent.putExtra(InnerSplashActivity.EXTRA_TYPE, 12);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        } else if ("mfll".equals(bean.getType())) {
            // "mfll" is the only type that opens a web page, passing Url, Title and Task extras; a
            // type that matches no branch is ignored.
            Intent intent = new Intent(activity, X5WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("Url", UrlConfig.FREE_TRAFFIC_URL);
            bundle.putString("Title", "免费流量");
            bundle.putString("Task", "H5AD");
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else if ("xhph".equals(bean.getType()) || "llph".equals(bean.getType())) {
            Intent intent = new Intent(activity, InnerSplashActivity.class);
            intent.putExtra(InnerSplashActivity.EXTRA_TYPE, 15);
            activity.startActivity(intent);
        } else if ("tctj".equals(bean.getType())) {
            Intent intent = new Intent(activity, InnerSplashActivity.class);
            intent.putExtra(InnerSplashActivity.EXTRA_TYPE, 16);
            activity.startActivity(intent);
        }
    }


    public static ToolBoxFragment newInstance(boolean hideBack) {
        Bundle bundle = new Bundle();
        // Read back in onCreateView, with false as the default.
        bundle.putBoolean("hideBack", hideBack);

        ToolBoxFragment fragment = new ToolBoxFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_lay) {
            if (activity != null) {
                activity.finish();
            }
        } else if (id == R.id.wlyh_img) {
            openTool(topBean);
        } else if (id == R.id.empty_view) {
            // Retries the load after onError has shown the empty view.
            loadData();
        }
    }


    @Override
    public void initStatusBar() {
        // White status and navigation bars with dark status icons, without fitting system windows.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(false);
        immersionBar.fullScreen(false);
        immersionBar.statusBarDarkFont(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.init();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_tool_box, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Must run before initViews, which reads hideBack.
            hideBack = bundle.getBoolean("hideBack", false);
        }
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSuccess(Object data, int type) {
        // Results that arrive after the fragment stops being active are dropped.
        if ((data == null) || (!isActive())) {
            return;
        }
        // A null emptyView means the views were never built, so no other view is touched.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        } else {
            return;
        }

        // data must be a List, or this cast throws ClassCastException.
        List list = (List) data;
        for (int i = 0; i < list.size(); i++) {
            Object o = list.get(i);
            // Entries that are not WiFiTextBean are skipped, and only the first match is used
            // because the loop breaks after it.
            if (o == null || !(o instanceof WiFiTextBean)) {
                continue;
            }

            WiFiTextBean bean = (WiFiTextBean) o;
            List<StrBean> tools = bean.getData();
            if (tools == null) {
                // A null tool list ends processing entirely and leaves the grid as it was.
                return;
            } else if (tools.size() % 2 == 0) {
                topImage.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                showTools(tools);
            } else {
                // For example, with five tools index 0 becomes topBean and the banner image, and
                // the other four fill the grid. Null entries are dropped, and a null first entry
                // leaves topBean unchanged. This local list shadows the beans field, which
                // showTools assigns.
                List<StrBean> beans = new ArrayList<>();
                for (int j = 0; j < tools.size(); j++) {
                    StrBean aBean = tools.get(j);
                    if (aBean != null) {
                        if (j == 0) {
                            topBean = aBean;
                            if (topImage != null) {
                                Glide.with(AppApplication.getContext()).load(aBean.getTitle()).into(topImage);
                            }
                        } else {
                            beans.add(aBean);
                        }
                    }
                }
                showTools(beans);
            }
            break;
        }

    }

    @Override
    public void onError(String msg, int type) {
        if (!isActive()) {
            return;
        }
        // A list shown earlier stays on screen; the empty view replaces content only when nothing
        // has loaded yet. The type argument is not used.
        if ((beans == null) && (topLayout != null) && (emptyView != null)) {
            topLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
