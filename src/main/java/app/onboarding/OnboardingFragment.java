/*
 * Shows a paged onboarding for one event. onCreate reads the event number from the arguments and
 * listens on that event's database reference; the first non-empty snapshot becomes one
 * EventPageView per non-null EventPage, placed in a ViewPager with a dot indicator, and the
 * listener is then removed. Skip records the event as seen and opens LandingActivity with the
 * fragment's arguments, finishing the host activity; a cancelled read opens it without recording,
 * and Next advances one page.
 */
package app.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvito.library.common.PreferenceStore;
import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;
import com.fenmevia.android.activity.LandingActivity;
import com.fenmevia.android.common.widget.SliderIndicatorView;
import com.fenmevia.android.model.data.bundle.EventPage;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import app.base.TitleBarFragment;

import pageviews.EventPageView;

public class OnboardingFragment extends TitleBarFragment {

    private ViewPager pager;
    private SliderIndicatorView indicator;

    private ArrayList<EventPage> events = new ArrayList<>();

    private String eventNumber;
    private EventPageView[] pages;

    private ValueEventListener eventListener = new ValueEventListener() {
        @Override public void onCancelled(DatabaseError databaseError) {
            // A failed or denied read skips onboarding without marking the event seen.
            openLandingActivity(false);
        }
        
        @Override public void onDataChange(DataSnapshot snapshot) {
            ArrayList<EventPage> eventsList = snapshot.getValue(new GenericTypeIndicator<ArrayList<EventPage>>(){});

            // A null or empty snapshot leaves the listener attached, so a later update can still
            // build the pages.
            if (eventsList == null || eventsList.isEmpty()) {return;}

            for (EventPage eventPage : eventsList) {
                // Null entries, such as gaps in a list stored under numeric keys, are dropped so
                // page indices stay contiguous.
                if(eventPage!=null) {
                    events.add(eventPage);
                } }
            setupPages();
            // Detached after the first usable snapshot, so later database edits do not rebuild the
            // pages.
            removeEventListener(); }};

    @Override protected Integer getTitleResId() {return 0;}

    @Override public String getScreenName() {return "event";}

    @Override protected int getMainViewLayout() {return R.layout.container_onboarding;}

    @Override protected View createTitleBar(LayoutInflater inflater) {return null;}

    @Override protected void initMainView(View rootView, Bundle savedInstanceState) {}

    @Override protected void onMainViewCreated(View view) {
        pager = view.findViewById(R.id.pager);
        indicator  = view.findViewById(R.id.dots);}

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle args=getArguments();
        if (args!=null) {
            eventNumber=args.getString("extra.key.event.number");}
        // Without an event number no listener is registered and the pager stays empty.
        if (!TextUtils.isEmpty(eventNumber)) {
            MainApplication.getInstance().getFirebaseDatabaseManager().getEventReference(eventNumber).addValueEventListener(eventListener);}}

    @Override public void onDestroy() {
        // Detaching before destruction keeps a late snapshot from calling setupPages on a
        // destroyed fragment.
        removeEventListener();
        super.onDestroy();}

    private void removeEventListener() {
        DatabaseReference ref=MainApplication.getInstance().getFirebaseDatabaseManager().getEventReference(eventNumber);
        // Called both after the first populated snapshot and from onDestroy, so it can run twice
        // for the same listener.
        if (ref!=null) {ref.removeEventListener(eventListener);}}

    private void onSkipClicked(View v) {
        openLandingActivity(true);}

    private void onNextClicked(View v) {
        // ViewPager clamps the index, so Next on the last page, for example asking for index 3 of
        // 3 pages, stays on page index 2.
        int nextIndex=pager.getCurrentItem()+1;
        pager.setCurrentItem(nextIndex);}

    private void updateIndicatorPosition(int page) {
        indicator.setIndicatorPosition(page);}

    private void openLandingActivity(boolean markSeen) {
        Activity activity=getActivity();
        if (activity==null) {return;}

        if (markSeen) {
            // Reads the stored list with an empty default, appends and writes it back; skipping
            // the same event twice stores its number twice.
            ArrayList<String> seenEvents=PreferenceStore.getInstance().getStringList("SEEN_EVENTS", "persistentFile", new ArrayList<String>());
            seenEvents.add(eventNumber);
            PreferenceStore.getInstance().putStringList("SEEN_EVENTS", "persistentFile", seenEvents);}

        Intent intent=new Intent(activity, LandingActivity.class);
        if (getArguments()!=null) {
            // Forwards the original arguments, including the event number extra, to the landing
            // screen.
            intent.putExtras(getArguments());}
        startActivity(intent);
        activity.finish();}

    private void setupPages() {
        if (events.isEmpty()) return;
        final int count=events.size();
        pages=new EventPageView[count];

        for (int i=0; i<count; i++) {
            pages[i]=new EventPageView(getActivity(), eventNumber, events.get(i));
            // Only the final page is flagged, for example index 2 when there are 3 events.
            pages[i].setIsLast(i == count - 1);

            pages[i].setOnClickSkipListener(this::onSkipClicked);
            pages[i].setOnClickNextListener(this::onNextClicked); }

        indicator.setIndicatorsNumber(count);

        // Pages are keyed by their content description
        PagerAdapter adapter=new PagerAdapter() {
            @Override public int getCount() {return count;}

            // Matches a view to the key from instantiateItem by its content description, so each
            // EventPageView needs a non-null description and pages with equal descriptions cannot
            // be told apart.
            @Override public boolean isViewFromObject(View view, Object object) {
                return view.getContentDescription().toString().equals(object);}

            @Override public Object instantiateItem(ViewGroup container, int position) {
                View view=pages[position];
                container.addView(view);
                // Returns the description string as the page key instead of the view itself.
                return view.getContentDescription().toString();}

            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pages[position]);}};

        pager.setAdapter(adapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override public void onPageScrollStateChanged(int state) {}
            // Keeps the dot indicator in step with swipes as well as Next taps.
            @Override public void onPageSelected(int position) {updateIndicatorPosition(position);}});}}
