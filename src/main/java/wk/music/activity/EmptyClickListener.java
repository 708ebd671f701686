/*
 * Dialog button handler for MainActivity whose click takes no action beyond what the dialog itself
 * does.
 */
package wk.music.activity;

import android.content.DialogInterface;

class EmptyClickListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;

  EmptyClickListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
