/*
 * Holds a contact's name and phone number and packs a list of contacts into the byte layout built
 * by pack: for each kept contact, a length-prefixed UTF-8 name followed by a length-prefixed UTF-8
 * number.
 */
package com.valbelia.bluetooth.bean;

import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class FavoriteContact {
   private static final String TAG = "FavoriteContact";
   public String number;
   public String name;

   public FavoriteContact() {
   }

   public FavoriteContact(String name, String number) {
      this.name = name;
      this.number = number;
   }

   /**
    * Never returns null: a null argument gives an empty array, and any Throwable is logged and
    * also yields an empty array. Example: name "Al" and number "12-3 4" become the 8 bytes 02 'A'
    * 'l' 04 '1' '2' '3' '4'.
    */
   public static byte[] pack(FavoriteContact... contacts) {
      int totalStrCount = 0;
      byte[] bytes = null;

      try {
         Charset charset = Charset.forName("UTF-8");
         List<byte[]> list_name = new ArrayList();
         List<byte[]> list_number = new ArrayList();
         if (contacts != null) {
            // Only the first ten array slots are examined, and null entries or entries with a null
            // name or number still use up a slot, so fewer than ten contacts may be packed.
            int length = Math.min(10, contacts.length);

            for(int i = 0; i < length; ++i) {
               FavoriteContact contact = contacts[i];
               if (contact != null) {
                  String name = contact.getName();
                  String number = contact.getNumber();
                  if (name != null && number != null) {
                     name = name.trim();
                     // Spaces and hyphens are removed from the number after trimming, so "12-3 4"
                     // becomes "1234".
                     number = number.trim().replaceAll(" ", "").replaceAll("-", "");
                     // Each string is cut with 255 as its bound because its length has to fit the
                     // single prefix byte written below.
                     name = Utils.getMaxLengthString(name, 255, charset, false);
                     number = Utils.getMaxLengthString(number, 255, charset, false);
                     byte[] b1 = name.getBytes(charset);
                     totalStrCount += b1.length;
                     list_name.add(b1);
                     byte[] b2 = number.getBytes(charset);
                     totalStrCount += b2.length;
                     list_number.add(b2);
                  }
               }
            }
         }

         // The size is the sum of all string bytes plus one prefix byte per string, so the buffer
         // is filled exactly with nothing left over.
         int totalCount = totalStrCount + list_name.size() + list_number.size();
         ByteBuffer buffer = ByteBuffer.allocate(totalCount);
         int i = 0;

         // Both lists grow together in the loop above, so they have the same size and each name is
         // written directly before its matching number.
         while(i < list_name.size() && i < list_number.size()) {
            byte[] b1 = (byte[])list_name.get(i);
            if (b1 != null) {
               buffer.put((byte)(b1.length & 255));
               buffer.put(b1);
            }

            byte[] b2 = (byte[])list_number.get(i);
            if (b2 != null) {
               buffer.put((byte)(b2.length & 255));
               buffer.put(b2);
            }

            ++i;
         }

         bytes = buffer.array();
      } catch (Throwable e) {
         Log.w(TAG, "pack: " + e, e);
      }

      if (bytes == null) {
         bytes = new byte[0];
      }

      return bytes;
   }

   public String getName() {
      return this.name;
   }

   public String getNumber() {
      return this.number;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setNumber(String number) {
      this.number = number;
   }
}
