// Stand-in for the Android-PickerView library's time picker, com.bigkoo.pickerview.TimePickerView,
// used only as a field type; nothing is called on it.
package com.bigkoo.pickerview;

public class TimePickerView {
}
