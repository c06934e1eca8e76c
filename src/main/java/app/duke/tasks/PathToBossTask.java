package app.duke.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.duke.SquireDukeSucellus;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.House;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.client.Static;

@TaskDesc(name = "Pathing to Boss", priority = Integer.MAX_VALUE - 100, blocking = true)
public class PathToBossTask extends BankTask {
   private static String[] strings;
   private static int[] ints;

   static {
      initConstants();
      initStrings();
      varbitId = ints[42];
   }

   private WorldArea startArea = new WorldArea(new WorldPoint(ints[0], ints[1], ints[2]), new WorldPoint(ints[3], ints[4], ints[2]));
   private WorldArea ladderArea = new WorldArea(new WorldPoint(ints[5], ints[6], ints[2]), new WorldPoint(ints[7], ints[8], ints[2]));
   private WorldArea lureArea;
   private WorldArea pathArea;
   private WorldArea gateArea;
   private WorldArea dialogArea;
   private WorldPoint entryTile;
   private WorldPoint objectTile;
   private WorldPoint bossTile;
   private final EventTracker tracker;
   private static final int varbitId;

   @Inject
   public PathToBossTask(SquireDukeSucellus plugin) {
      this.lureArea = new WorldArea(new WorldPoint(ints[7], ints[9], ints[2]), new WorldPoint(ints[10], ints[11], ints[2]));
      this.pathArea = new WorldArea(new WorldPoint(ints[12], ints[13], ints[2]), new WorldPoint(ints[14], ints[15], ints[2]));
      this.gateArea = new WorldArea(new WorldPoint(ints[16], ints[17], ints[2]), new WorldPoint(ints[18], ints[19], ints[2]));
      this.dialogArea = new WorldArea(new WorldPoint(ints[20], ints[21], ints[2]), new WorldPoint(ints[22], ints[23], ints[2]));
      this.entryTile = new WorldPoint(ints[24], ints[25], ints[2]);
      this.objectTile = new WorldPoint(ints[24], ints[26], ints[2]);
      this.bossTile = new WorldPoint(ints[27], ints[28], ints[2]);
      this.tracker = plugin.getTracker();
   }

   @Override
   public boolean run() {
      return isTrue(this.plugin.isReady() ? 1 : 0) ? ints[2] != 0 : this.doTask();
   }

   @Override
   public boolean doTask() {
      if (isTrue(Static.getClient().isInInstancedRegion() ? 1 : 0) && isZero(House.isInside() ? 1 : 0)) {
         return ints[2] != 0;
      } else if (isTrue(this.plugin.isFightActive() ? 1 : 0)) {
         this.plugin.forceStop();
         return ints[29] != 0;
      } else {
         this.tracker.reset();
         Player local = Players.getLocal();
         if (isNull(local)) {
            return ints[2] != 0;
         } else if (isTrue(this.lureArea.contains(local) ? 1 : 0)) {
            this.interactNearestObject(strings[ints[2]], strings[ints[29]], ints[30], local);
            return ints[29] != 0;
         } else if (isTrue(this.ladderArea.contains(local) ? 1 : 0)) {
            this.interactNearestObject(strings[ints[31]], strings[ints[32]], ints[33], local);
            return ints[29] != 0;
         } else {
            int[] ids = new int[ints[29]];
            ids[ints[2]] = ints[34];
            TileObject logObj = TileObjects.getFirstAt(this.objectTile, ids);
            if (isNonNull(logObj)) {
               logObj.interact(strings[ints[35]]);
               return ints[29] != 0;
            } else if (isTrue(this.dialogArea.contains(local) ? 1 : 0)) {
               if (isTrue(Dialog.getName().contains(strings[ints[36]]) ? 1 : 0)) {
                  String[] options = new String[ints[29]];
                  options[ints[2]] = strings[ints[37]];
                  Dialog.chooseOption(options);
                  return ints[29] != 0;
               } else {
                  this.interactNearestObject(strings[ints[38]], strings[ints[39]], ints[40], local);
                  return ints[29] != 0;
               }
            } else {
               // Outside both the gate and dialog areas an inventory item may be used when the varbit allows it
               if (isZero(this.gateArea.contains(local) ? 1 : 0) && isZero(this.dialogArea.contains(local) ? 1 : 0)) {
                  String[] itemNames = new String[ints[29]];
                  itemNames[ints[2]] = strings[ints[41]];
                  if (isTrue(Inventory.contains(itemNames) ? 1 : 0) && isEqual(Vars.getBit(ints[42]), ints[29])) {
                     if (isTrue(Dialog.isOpen() ? 1 : 0) && isTrue(Dialog.isViewingOptions() ? 1 : 0)) {
                        Dialog.chooseOption(ints[31]);
                     }

                     itemNames = new String[ints[29]];
                     itemNames[ints[2]] = strings[ints[43]];
                     Inventory.getFirst(itemNames).interact(strings[ints[44]]);
                     return ints[29] != 0;
                  }
               }

               Movement.walkTo(this.bossTile);
               return ints[29] != 0;
            }
         }
      }
   }

   private void interactNearestObject(String name, String action, int id, Player player) {
      TileObject obj = TileObjects.getNearest((object -> isEqual(object.getId(), id) && isTrue(object.getName().equals(name) ? 1 : 0) && isTrue(object.hasAction(new String[]{action}) ? 1 : 0)));
      if (!isNull(obj)) {
         if (!isTrue(player.isMoving() ? 1 : 0)) {
            obj.interact(action);
         }
      }
   }

   private static boolean isNull(Object o) {
      return o == null;
   }

   private static boolean isNonNull(Object o) {
      return o != null;
   }

   private static boolean isTrue(int z) {
      return z != 0;
   }

   private static boolean isLess(int i, int length) {
      return i < length;
   }

   private static boolean isEqual(int i, int i2) {
      return i == i2;
   }

   private static boolean isZero(int z) {
      return z == 0;
   }

   private static String decryptDigestKey(String input, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(ints[31], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static String decodeXor(String input, String key) {
      input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder builder = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = ints[2];
      char[] chars = input.toCharArray();
      int length = chars.length;

      for(int i = ints[2]; isLess(i, length); ++i) {
         char c = chars[i];
         builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
         keyIndex++;
      }

      return String.valueOf(builder);
   }

   private static String decryptDes(String input, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[39]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(ints[31], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static void initStrings() {
      strings = new String[ints[45]];
      strings[ints[2]] = decryptDigestKey("", "");
      strings[ints[29]] = decryptDes("", "");
      strings[ints[31]] = decodeXor("", "");
      strings[ints[32]] = decryptDes("", "");
      strings[ints[35]] = decodeXor("", "");
      strings[ints[36]] = decryptDes("", "");
      strings[ints[37]] = decodeXor("", "");
      strings[ints[38]] = decodeXor("", "");
      strings[ints[39]] = decryptDigestKey("", "");
      strings[ints[41]] = decodeXor("", "");
      strings[ints[43]] = decryptDes("", "");
      strings[ints[44]] = decryptDes("", "");
   }

   // Coordinates, object ids, the varbit id and small indices used throughout the task
   private static void initConstants() {
      ints = new int[46];
      ints[0] = 2837;
      ints[1] = 3927;
      ints[2] = 0;
      ints[3] = 2851;
      ints[4] = 3944;
      ints[5] = 2852;
      ints[6] = 3931;
      ints[7] = 2866;
      ints[8] = 3941;
      ints[9] = 3930;
      ints[10] = 2879;
      ints[11] = 3943;
      ints[12] = 2825;
      ints[13] = 10324;
      ints[14] = 2867;
      ints[15] = 10358;
      ints[16] = 2896;
      ints[17] = 10330;
      ints[18] = 2936;
      ints[19] = 10357;
      ints[20] = 3024;
      ints[21] = 6414;
      ints[22] = 3054;
      ints[23] = 6433;
      ints[24] = 2927;
      ints[25] = 10353;
      ints[26] = 10341;
      ints[27] = 3039;
      ints[28] = 6417;
      ints[29] = " ".length();
      ints[30] = 33234;
      ints[31] = "  ".length();
      ints[32] = "   ".length();
      ints[33] = 46815;
      ints[34] = 46658;
      ints[35] = 38 ^ 34;
      ints[36] = ~(24 ^ 3) ^ ~(182 ^ 168);
      ints[37] = ~(87 ^ 4) ^ ~(207 ^ 154);
      ints[38] = ~(90 ^ 9) ^ ~(253 ^ 169);
      ints[39] = 8;
      ints[40] = 49138;
      ints[41] = ~(31 ^ 103) ^ ~(37 ^ 84);
      ints[42] = 15142;
      ints[43] = 127 ^ 117;
      ints[44] = 11;
      ints[45] = 29 ^ 17;
   }
}
