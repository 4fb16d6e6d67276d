/*
 * Parcelable creator for ScreenshotConfig: createFromParcel and newArray delegate to typed helpers
 * that build an instance through its Parcel constructor or allocate an array of the requested
 * length.
 */
package com.growingio.android.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ScreenshotConfigCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    return readFromParcel(paramParcel);
  }

  @Override
  public final Object[] newArray(int paramInt)
  {
    return createArray(paramInt);
  }

  public final ScreenshotConfig readFromParcel(Parcel paramParcel)
  {
    return new ScreenshotConfig(paramParcel);
  }

  public final ScreenshotConfig[] createArray(int paramInt)
  {
    return new ScreenshotConfig[paramInt];
  }
}
