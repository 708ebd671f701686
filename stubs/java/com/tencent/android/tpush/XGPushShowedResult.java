// Stand-in for XG push's com.tencent.android.tpush.XGPushShowedResult (Tencent push SDK);
// the app calls none of its members.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
