// Stand-in for the obfuscated class c_2 of the Android-PickerView library (com.bigkoo.pickerview),
// used only as a field type; nothing is called on it.
package com.bigkoo.pickerview;

public class c_2 {
}
