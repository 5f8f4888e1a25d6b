/*
 * Implements one step of the library's JSON reader. A tree-backed reader of type h hands the step
 * to its o() method. A stream reader instead uses its cached peek code, computing it first when
 * none is cached, and replaces the accepted codes 12, 13 and 14 with 8, 9 and 10. Any other code
 * stops with an IllegalStateException whose text joins the four strings in z with details read
 * from the reader. The static initializer must fill z before a() can build that message.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u;

final class b extends u {
   @Override
   public final void a(a reader) {
      // Readers of type h do the step through o(), so none of the peek-code logic below applies to
      // them.
      if (reader instanceof h) {
         h treeReader = (h)reader;
         treeReader.o();
      } else {
         // Field i caches the last peek code, and zero means nothing is cached yet, so doPeek
         // computes a fresh code.
         int peeked = reader.i;
         if (peeked == 0) {
            peeked = a.doPeek(reader);
         }

         // Each accepted code is swapped for a fixed new value in i, for example a pending 13
         // leaves 9 cached in i.
         if (peeked == 13) {
            reader.i = 9;
         } else if (peeked == 12) {
            reader.i = 8;
         } else if (peeked == 14) {
            reader.i = 10;
         } else {
            // The message is built in this order: z[2], the result of f(), z[1], the line number
            // from getLineNumber, z[0], then u(), z[3] and q().
            StringBuilder message = (new StringBuilder(z[2])).append(reader.f()).append(z[1]).append(a.getLineNumber(reader)).append(z[0]);
            String detail = reader.u();
            message.append(detail).append(z[3]).append(reader.q());
            throw new IllegalStateException(message.toString());
         }
      }
   }

   private static final String[] z;

   // 解码字符串常量
   static {
      // The four slots are filled in a fixed order. The first pass stores slot 0 and moves to
      // stage 0. Stage 0 stores slot 1, stage 1 stores slot 2, and stage 2 stores slot 3 and only
      // then publishes the array to z.
      String[] current = new String[4];
      String encoded = "";
      int stage = -1;
      String[] all = current;
      int slot = 0;

      decode:
      while (true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int index;
         int skipDecode;
         if (length != 0 && length <= 1) {
            index = 0;
            skipDecode = 0;
         } else {
            index = 0;
            skipDecode = 1;
         }

         // Each pass XORs one character with a key picked by its position modulo 5, so position 7
         // uses the case 2 key. Once index reaches the length, the interned string goes into the
         // current slot.
         while (true) {
            if (skipDecode == 0) {
               int position = index;
               char[] buffer = chars;
               while (true) {
                  char ch = buffer[index];
                  int key;
                  switch (position % 5) {
                     case 0:
                        key = 110;
                        break;
                     case 1:
                        key = 83;
                        break;
                     case 2:
                        key = 97;
                        break;
                     case 3:
                        key = 76;
                        break;
                     default:
                        key = 115;
                        break;
                  }
                  buffer[index] = (char)(key ^ ch);
                  index = position + 1;
                  if (length != 0) {
                     break;
                  }
                  buffer = chars;
                  position = index;
                  index = length;
               }
               skipDecode = 1;
               continue;
            }

            if (length <= index) {
               String value = (new String(chars)).intern();
               switch (stage) {
                  case 0:
                     current[slot] = value;
                     encoded = "";
                     slot = 2;
                     current = all;
                     stage = 1;
                     continue decode;
                  case 1:
                     current[slot] = value;
                     slot = 3;
                     current = all;
                     encoded = "";
                     stage = 2;
                     continue decode;
                  case 2:
                     current[slot] = value;
                     z = all;
                     break decode;
                  default:
                     current[slot] = value;
                     encoded = "";
                     slot = 1;
                     current = all;
                     stage = 0;
                     continue decode;
               }
            }
            skipDecode = 0;
         }
      }
   }
}
