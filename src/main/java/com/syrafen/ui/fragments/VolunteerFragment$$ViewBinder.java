/*
 * Copies the five views of an inflated volunteer layout into the matching fields of a
 * VolunteerFragment, and clears those fields again when unbinding.
 */
package com.syrafen.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.ui.widgets.SiembraProgressView;

public class VolunteerFragment$$ViewBinder<T extends VolunteerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * For each id, findRequiredView looks the view up in source and castView converts it to the
   * field's declared type. The quoted description is passed so a missing view or a wrong type
   * reports the field by name instead of leaving the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_volunteer_list, "field 'loadingVolunteerList'");
    target.loadingVolunteerList = finder.castView(view, R.id.loading_volunteer_list, "field 'loadingVolunteerList'");
    view = finder.findRequiredView(source, R.id.recyclerVolunteerTypes, "field 'recyclerVolunteerTypes'");
    target.recyclerVolunteerTypes = finder.castView(view, R.id.recyclerVolunteerTypes, "field 'recyclerVolunteerTypes'");
    view = finder.findRequiredView(source, R.id.txt_no_volunteer, "field 'txtNoVolunteer'");
    target.txtNoVolunteer = finder.castView(view, R.id.txt_no_volunteer, "field 'txtNoVolunteer'");
    view = finder.findRequiredView(source, R.id.btn_set_as_volunteer, "field 'btnSetAsVolunteer'");
    target.btnSetAsVolunteer = finder.castView(view, R.id.btn_set_as_volunteer, "field 'btnSetAsVolunteer'");
    view = finder.findRequiredView(source, R.id.loading_setting_volunteer, "field 'loadingSettingVolunteer'");
    target.loadingSettingVolunteer = finder.castView(view, R.id.loading_setting_volunteer, "field 'loadingSettingVolunteer'");
  }

  /**
   * Clears the same five fields that bind sets, so the target keeps no view references after its
   * views are released. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.loadingVolunteerList = null;
    target.recyclerVolunteerTypes = null;
    target.txtNoVolunteer = null;
    target.btnSetAsVolunteer = null;
    target.loadingSettingVolunteer = null;
  }
}
