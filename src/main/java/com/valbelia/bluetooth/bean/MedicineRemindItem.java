/*
 * Medicine reminder made of a medicine name, a time point and a weekday repeat mask. Bits 1
 * through 64 stand for Sunday through Saturday, and 127 means every day. Both setters fall back to
 * 127 when no day bit is set.
 */
package com.valbelia.bluetooth.bean;

import androidx.annotation.NonNull;

import java.util.Date;

public class MedicineRemindItem {
   @NonNull
   public String medicine;
   @NonNull
   public Date timePoint;
   /**
    * The mask defaults to 127, every day, and the two-argument constructor passes 127 explicitly.
    */
   private int repeat = 127;

   public MedicineRemindItem(@NonNull String medicine, @NonNull Date timePoint) {
      this(medicine, timePoint, 127);
   }

   public MedicineRemindItem(@NonNull String medicine, @NonNull Date timePoint, int repeat) {
      this.medicine = medicine;
      this.timePoint = timePoint;
      this.setRepeat(repeat);
   }

   public int getRepeat() {
      return this.repeat;
   }

   public void setRepeat(int repeat) {
      // Only the low seven bits are tested, so 0 or 128 both become 127, while a value with any
      // day bit set is stored as it is, including any higher bits.
      if ((repeat & 127) == 0) {
         this.repeat = 127;
      } else {
         this.repeat = repeat;
      }

   }

   /**
    * Each true day adds its bit, so Monday and Friday give 2 | 32 = 34. If all seven are false the
    * result is 0, which setRepeat(int) turns into 127.
    */
   public void setRepeat(boolean sun, boolean mon, boolean tue, boolean wed, boolean thu, boolean fri, boolean sat) {
      int repeat = 0;
      if (sun) {
         repeat |= 1;
      }

      if (mon) {
         repeat |= 2;
      }

      if (tue) {
         repeat |= 4;
      }

      if (wed) {
         repeat |= 8;
      }

      if (thu) {
         repeat |= 16;
      }

      if (fri) {
         repeat |= 32;
      }

      if (sat) {
         repeat |= 64;
      }

      this.setRepeat(repeat);
   }
}
