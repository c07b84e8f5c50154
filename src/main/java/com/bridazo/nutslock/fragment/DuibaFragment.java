/*
 * Empty support-library Fragment; it declares no view or behavior.
 */
package com.bridazo.nutslock.fragment;

import android.support.v4.app.Fragment;

public class DuibaFragment extends Fragment {
}
