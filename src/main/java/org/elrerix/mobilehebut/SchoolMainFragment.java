/*
 * Builds the school home screen: inflates the layout, starts a slide show of four bundled images,
 * and makes each tile TextView open a feature screen when clicked. The slide show follows the
 * fragment's visibility: it starts in onStart and stops in onStop. The list of drawable ids is a
 * field, so onCreateView empties it before filling it again.
 */
package org.elrerix.mobilehebut;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.elrerix.course.table.CourseTableMainActivity;
import org.elrerix.entranceguide.HomeInHebutActivity;
import org.elrerix.hebutcwc.CaiwcMainActivity;
import org.elrerix.map.EntranceGuideMapActivity;
import org.elrerix.mobilehebut.utils.ToastUtil;
import org.elrerix.mobilehebut.view.MySlideShowView;
import org.elrerix.note.NoteListActivity;
import org.elrerix.pinche.PinCheMainActivity;
import org.elrerix.schoolprofile.SchoolProfileMainActivity;

public class SchoolMainFragment extends Fragment {

    private MySlideShowView mySlideShowView;
    /**
     * Resource ids of the slide show's default images. initDefaultImage fills this list, and
     * onCreateView hands it to the slide show.
     */
    private List<Integer> drawableIds = new ArrayList<Integer>();
    private TextView textViewSchool;
    private TextView textViewCampus;
    private TextView textViewCourse;
    private TextView textViewHomeInHebut;
    private TextView textViewNote;
    private TextView textViewMap;
    private TextView textViewPinche;
    private TextView textViewCwc;
    private TextView textViewCaoqin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself; passing true here would give the view a parent twice.
        View schoolLayout = inflater.inflate(R.layout.activity_school_main, container, false);

        mySlideShowView = (MySlideShowView) schoolLayout.findViewById(R.id.mySlideShowView_school);
        // Playback starts as soon as the view exists, and onStart starts it again each time the
        // fragment becomes visible.
        mySlideShowView.startPlay();

        textViewSchool = (TextView) schoolLayout.findViewById(R.id.ll_school);
        // Each listener builds its Intent from getActivity(), so it relies on the fragment still
        // being attached when the click arrives.
        textViewSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SchoolProfileMainActivity.class));
            }
        });

        textViewNote = (TextView) schoolLayout.findViewById(R.id.ll_note);
        textViewNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), NoteListActivity.class));
            }
        });

        textViewCampus = (TextView) schoolLayout.findViewById(R.id.ll_campus);
        textViewCampus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The campus tile opens no screen; it only shows a fixed toast message.
                ToastUtil.showToast(getActivity(), "现在不是迎新时间！");
            }
        });

        textViewMap = (TextView) schoolLayout.findViewById(R.id.ll_map);
        textViewMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), EntranceGuideMapActivity.class));
            }
        });

        textViewCourse = (TextView) schoolLayout.findViewById(R.id.ll_course);
        textViewCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CourseTableMainActivity.class));
            }
        });

        textViewHomeInHebut = (TextView) schoolLayout.findViewById(R.id.ll_school_life);
        textViewHomeInHebut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), HomeInHebutActivity.class));
            }
        });

        textViewPinche = (TextView) schoolLayout.findViewById(R.id.ll_pinche);
        textViewPinche.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(),
                        PinCheMainActivity.class));

            }
        });

        textViewCwc = (TextView) schoolLayout.findViewById(R.id.ll_caiwu);
        textViewCwc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(),
                        CaiwcMainActivity.class));

            }
        });


        // The list outlives the view, so onCreateView can run again for the same fragment, for
        // example when it comes back from the back stack. Without this clear, a second call would
        // pass the slide show 8 ids, with each image listed twice.
        drawableIds.clear();
        initDefaultImage();
        mySlideShowView.setDefaultImage(drawableIds);
        return schoolLayout;
    }

    /**
     * Appends the four bundled slide images in display order. Callers must clear drawableIds
     * first, as onCreateView does, or the ids pile up.
     */
    private void initDefaultImage() {
        drawableIds.add(R.drawable.slideshowview_bg_scholl_01);
        drawableIds.add(R.drawable.slideshowview_bg_scholl_02);
        drawableIds.add(R.drawable.slideshowview_bg_scholl_03);
        drawableIds.add(R.drawable.slideshowview_bg_scholl_05);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the slide show whenever the fragment becomes visible again after onStop halted
        // it.
        mySlideShowView.startPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Halts the slide show while the fragment is not visible; onStart resumes it later.
        mySlideShowView.stopPlay();
    }
}
