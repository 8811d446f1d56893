/*
 * Translates Android touch, mouse, controller and key events into JNIBridge calls for the native
 * side, and returns true when an event is consumed. Touch and mouse events are separated by
 * source. Mouse pointer events go to NativeOnGenericMotionEvent with a button code, and events
 * from every other source go to NativeOnTouch with an action code. Generic motion and key events
 * are first offered to StandardHIDController. Only the keys it declines are then checked for back,
 * menu, Chromebook input or volume. The class holds no state, so its methods can be called in any
 * order.
 */
package com.solsatra.android.ANMP.GloftCMHM.PackageUtils.delegates;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solsatra.android.ANMP.GloftCMHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftCMHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftCMHM.GLUtils.controller.StandardHIDController;
import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.JNIBridge;

public class InputHandler
{

  public InputHandler ()
  {
  }

  public boolean handleTouchEvent(MotionEvent motionEvent)
  {
    // The action index picks the pointer that changed. Down and up events report that one pointer,
    // while move and cancel events in the touch path walk all pointers.
    int iCurrentPointerIndex = motionEvent.getActionIndex();
    int iCurrentPointerId    = motionEvent.getPointerId(iCurrentPointerIndex);
    int iEvent               = motionEvent.getActionMasked();
    int iEvSource            = motionEvent.getSource();

    // Only a source exactly equal to SOURCE_MOUSE takes the mouse path. Combined source values
    // fall to the default branch and are treated as touch.
    switch (iEvSource)
    {
      case InputDevice.SOURCE_MOUSE:
      {

        if (motionEvent.isFromSource(InputDevice.SOURCE_CLASS_POINTER))
        {
          // getAction is compared unmasked here, so an action that carries a pointer index in its
          // upper bits matches none of these cases and returns false.
          switch (motionEvent.getAction())
          {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_SCROLL:
              {
                // report which mouse button is held, 3 when none
                if (motionEvent.getButtonState() == MotionEvent.BUTTON_PRIMARY)
                {
                  JNIBridge.NativeOnGenericMotionEvent(1,motionEvent.getX(iCurrentPointerIndex),motionEvent.getY(iCurrentPointerIndex),iCurrentPointerId);
                  return true;
                }
                if (motionEvent.getButtonState() == MotionEvent.BUTTON_SECONDARY)
                {
                  JNIBridge.NativeOnGenericMotionEvent(2,motionEvent.getX(iCurrentPointerIndex),motionEvent.getY(iCurrentPointerIndex),iCurrentPointerId);
                  return true;
                }
                JNIBridge.NativeOnGenericMotionEvent(3,motionEvent.getX(iCurrentPointerIndex),motionEvent.getY(iCurrentPointerIndex),iCurrentPointerId);
                return true;
              }
            case MotionEvent.ACTION_MOVE:
              {
                final int iPointerCount = motionEvent.getPointerCount();

                for ( int i = 0; i < iPointerCount; i++ )
                {
                  JNIBridge.NativeOnGenericMotionEvent(0,motionEvent.getX(iCurrentPointerIndex),motionEvent.getY(iCurrentPointerIndex),motionEvent.getPointerId(i));
                }
                return true;

              }
            case MotionEvent.ACTION_UP:
              {
                JNIBridge.NativeOnGenericMotionEvent(3,motionEvent.getX(iCurrentPointerIndex),motionEvent.getY(iCurrentPointerIndex),iCurrentPointerId);
                return true;
              }
            default:
              return false;
          }
        }
        // Reached when the source is SOURCE_MOUSE but the event is not from the pointer class, so
        // the event is reported as unhandled.
        break;
      }
      default:
      {
        // Events whose device id is 0 are not forwarded and are reported as unhandled.
        if (motionEvent.getDeviceId() == 0)
        {
          return false;
        }

        // The masked action lets ACTION_POINTER_DOWN and ACTION_POINTER_UP match whichever pointer
        // index they carry. Down sends code 0, up sends 2, move sends 1 and cancel sends 3. Any
        // other action breaks out and returns false.
        switch (iEvent) 
        {
          case MotionEvent.ACTION_DOWN:
          case MotionEvent.ACTION_POINTER_DOWN:
          {

            JNIBridge.NativeOnTouch(0,motionEvent.getX(iCurrentPointerIndex),motionEvent.getY(iCurrentPointerIndex),iCurrentPointerId);
            return true;
          }
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_POINTER_UP:
          {
            JNIBridge.NativeOnTouch(2,motionEvent.getX(iCurrentPointerIndex),motionEvent.getY(iCurrentPointerIndex),iCurrentPointerId);
            return true;
          }

          // A move event carries every active pointer, so each one is sent with its own
          // coordinates and id. For example, two fingers down produce two NativeOnTouch calls per
          // move.
          case MotionEvent.ACTION_MOVE:
          {
            int iPointerCount = motionEvent.getPointerCount();

            for ( int i = 0; i < iPointerCount; i++ )
            {
              JNIBridge.NativeOnTouch(1,motionEvent.getX(i),motionEvent.getY(i),motionEvent.getPointerId(i));
            }
            return true;
          }
          case MotionEvent.ACTION_CANCEL:
          {

            // Cancel is reported per pointer, so the native side hears about every pointer that
            // was down, not just the current one.
            int iPointerCount = motionEvent.getPointerCount();

            for ( int i = 0; i < iPointerCount; i++ )
            {
              JNIBridge.NativeOnTouch(3,motionEvent.getX(i),motionEvent.getY(i),motionEvent.getPointerId(i));
            }
            return true;
          }
        }
        break;
      }
    }

    return false;
  }
  public boolean handleGenericMotion(MotionEvent motionEvent)
  {

    // The controller handler alone decides the result; nothing else here processes generic motion.
    if (StandardHIDController.HandleMotionEvent(motionEvent))
    {
      return true;
    }

    return false;
  }

  public boolean handleKeyDown(int iKeyCode, KeyEvent keyEvent)
  {

    // Keys the controller consumes never reach the native key path below.
    if (StandardHIDController.HandleInputEventPressed(keyEvent))
    {

      return true;
    }

    String sDeviceModel = Device.getPhoneModel();

    // Back and menu are consumed here. On a device whose model name contains chromebook, in any
    // case, every key except Escape is consumed too, which leaves Escape to the system.
    if (iKeyCode == KeyEvent.KEYCODE_BACK 
    || iKeyCode == KeyEvent.KEYCODE_MENU 
    || (sDeviceModel.toLowerCase().contains("chromebook") && iKeyCode != KeyEvent.KEYCODE_ESCAPE)
    )
    {

      JNIBridge.NativeKeyAction(iKeyCode, true);

      return true;
    }

    return false;
  }
  public boolean handleKeyUp(int iKeyCode, KeyEvent keyEvent)
  {
    if (StandardHIDController.HandleInputEventReleased(keyEvent))
    {
      return true;
    }

    String sDeviceModel = Device.getPhoneModel();

    if (iKeyCode == KeyEvent.KEYCODE_BACK ||
        iKeyCode == KeyEvent.KEYCODE_MENU ||
        (sDeviceModel.toLowerCase().contains("chromebook") && iKeyCode != KeyEvent.KEYCODE_ESCAPE)
    )
    {

      JNIBridge.NativeKeyAction(iKeyCode, false);

      return true;
    }
    else
    {
      // Both QA settings are looked up on each key release that reaches this branch.
      // LANGUAGE_WITH_VOLUME set to 1 is checked first and takes precedence over
      // SPEED_WITH_VOLUME.
      String sQaLanguageWithVolume = SUtils.getOverriddenSetting(SUtils.getSDFolder() + "/" + "qaTestingConfigs.txt", "LANGUAGE_WITH_VOLUME");
      String sQaSpeedWithVolume   = SUtils.getOverriddenSetting(SUtils.getSDFolder() + "/" + "qaTestingConfigs.txt", "SPEED_WITH_VOLUME");
      if (sQaLanguageWithVolume != null && sQaLanguageWithVolume.equals("1"))
      {
        if (iKeyCode == KeyEvent.KEYCODE_VOLUME_DOWN || iKeyCode == KeyEvent.KEYCODE_VOLUME_UP)
        {
          // Volume up passes true and volume down passes false. The release is still reported to
          // the caller as unhandled.
          JNIBridge.NativeVolumeAction(iKeyCode == KeyEvent.KEYCODE_VOLUME_UP, "");

        return false;
        }
      }
      else if(sQaSpeedWithVolume != null && sQaSpeedWithVolume.equals("1"))
      {
        if (iKeyCode == KeyEvent.KEYCODE_VOLUME_DOWN || iKeyCode == KeyEvent.KEYCODE_VOLUME_UP)
        {
          JNIBridge.NativeVolumeAction(iKeyCode == KeyEvent.KEYCODE_VOLUME_UP, "cheat_speed");

        return false;
        }
      }

    return false;

    }

  }

}
