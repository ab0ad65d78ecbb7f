/*
 * Keeps game progress, held in GameState's static fields, in one record of a MIDP record store
 * named "game". The constructor first makes sure the store and its record exist, writing the
 * current GameState values when the store is absent, then reads that record back into GameState.
 * saveData later overwrites the same record. All three routines share one byte layout: maxLevel
 * and score as ints, one int per bestScores entry, then six booleans. The write and read orders
 * must therefore stay identical. Errors are caught and printed to the console, never thrown.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveManager {

    public SaveManager() {
        // Order matters: loadData reads record ID 1, which createRecordStore adds on the first
        // run.
        createRecordStore();
        loadData();
    }

    //创建存档
    private static void createRecordStore() {
        RecordStore ts = null;
        try {
            // Opening without create throws when the store is absent, and any exception here sends
            // control to the catch that builds the first record.
            ts = RecordStore.openRecordStore("game", false);

        } catch (Exception e) { //如果存档不存在则创建存档
            try {
                ts = RecordStore.openRecordStore("game", true);
                // The record is 4+4+4*n+6 bytes for n bestScores entries, e.g. 74 bytes when there
                // are 15 entries.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                byte[] b;
                dos.writeInt(GameState.maxLevel); //存储已解锁的最高关卡;
                dos.writeInt(GameState.score); //存储得分;
                // Record length depends on bestScores.length; changing the array size
                // breaks reading older saves.
                for (int i = 0; i < GameState.bestScores.length; i++) {
                    dos.writeInt(GameState.bestScores[i]); //存储每一关的最高分;
                }
                dos.writeBoolean(GameState.hasSuperPig); //存储是否解锁角色2(超级猪);
                dos.writeBoolean(GameState.hasSkirtPig); //存储是否解锁角色3(裙子猪);
                dos.writeBoolean(GameState.hasLampPig); //存储是否解锁角色4(灯猪);
                dos.writeBoolean(GameState.hasOriginalRole); //存储是否拥有原始猪;
                dos.writeBoolean(GameState.passedLevel11); //存储是否通过了第十一关;
                dos.writeBoolean(GameState.gameCleared); //存储是否通关了;
                bos.close();
                dos.close();
                b = bos.toByteArray();
                System.out.println("b.length:    " + b.length);
                // In a freshly created store the first added record gets ID 1, the ID that
                // saveData and loadData address.
                ts.addRecord(b, 0, b.length);
                System.out.println("没有记录 创建新纪录完毕");
            } catch (Exception e1) {
                System.out.println("创建新存档出错");
            }
        } finally {
            try {
                // Each open of a record store has to be matched by a close, so the finally closes
                // whichever open succeeded.
                ts.closeRecordStore();
            } catch (Exception e) {
                System.out.println("关闭创建新RecordStore存档出错");
            }
        }
    }

    //存储存档
    public static void saveData() {
        RecordStore ts = null;
        try {
            // Opens without creating, so this relies on createRecordStore having run; otherwise it
            // throws and nothing is saved.
            ts = RecordStore.openRecordStore("game", false);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            byte[] b;
            dos.writeInt(GameState.maxLevel); //存储已解锁的最高关卡;
            dos.writeInt(GameState.score); //存储得分;
            for (int i = 0; i < GameState.bestScores.length; i++) {
                dos.writeInt(GameState.bestScores[i]); //存储每一关的最高分;
            }
            dos.writeBoolean(GameState.hasSuperPig); //存储是否解锁角色2(超级猪);
            dos.writeBoolean(GameState.hasSkirtPig); //存储是否解锁角色3(裙子猪);
            dos.writeBoolean(GameState.hasLampPig); //存储是否解锁角色4(灯猪);
            dos.writeBoolean(GameState.hasOriginalRole); //存储是否拥有原始猪;
            dos.writeBoolean(GameState.passedLevel11); //存储是否通过了关十一;
            dos.writeBoolean(GameState.gameCleared); //存储是否通关了;
            bos.close();
            dos.close();
            b = bos.toByteArray();
            // Replaces record 1 in place instead of adding, so the store keeps a single save
            // record.
            ts.setRecord(1, b, 0, b.length);
            System.out.println("存储完毕");
        } catch (Exception e) {
            System.out.println("存储中出错");
        } finally {
            try {
                ts.closeRecordStore();
            } catch (Exception e) {
                System.out.println("存储中关闭RecordStore出错");
            }
        }
    }

    //读取存档;
    public static void loadData() {
        RecordStore ts = null;
        try {
            ts = RecordStore.openRecordStore("game", false);
            // A record shorter than the layout makes a read throw, leaving the fields already read
            // updated and the rest unchanged.
            byte[] b = ts.getRecord(1);
            System.out.println("b.length:    " + b.length);
            ByteArrayInputStream bin = new ByteArrayInputStream(b);
            DataInputStream din = new DataInputStream(bin);

            GameState.maxLevel = din.readInt(); //读取已解锁的最高关卡;
            GameState.score = din.readInt();
            System.out.println(GameState.bestScores.length);
            for (int i = 0; i < GameState.bestScores.length; i++) {
                GameState.bestScores[i] = din.readInt();
            }
            GameState.hasSuperPig = din.readBoolean(); //存储是否解锁角色2(超级猪);
            GameState.hasSkirtPig = din.readBoolean(); //存储是否解锁角色3(裙子猪);
            GameState.hasLampPig = din.readBoolean(); //存储是否解锁角色4(灯猪);
            GameState.hasOriginalRole = din.readBoolean(); //存储是否拥有原始猪;
            // The stored flag is still read so the stream advances to passedLevel11, but its value
            // is then replaced.
            GameState.hasOriginalRole = true; //读取后强制设为true;
            GameState.passedLevel11 = din.readBoolean(); //存储是否通过了第十一关;
            GameState.gameCleared = din.readBoolean(); //存储是否通关了;

            bin.close();
            din.close();
            System.out.println("读取完毕");
        } catch (Exception e) {
            // On failure GameState keeps the values it held before, apart from any fields already
            // read.
            System.out.println("读取出错");
        } finally {
            try {
                ts.closeRecordStore();
            } catch (Exception e) {
                System.out.println("读取中关闭RecordStore出错");
            }
        }
    }
}
