/*
 * Stores and reads user rows in the SQLite table user through Room, turning each row into a User
 * and back. saveUser writes a User through the insertion adapter built in the constructor,
 * flattening its nested Preferences into the preferences_ columns. getUser reads one row once as a
 * suspending call. getUserFlow returns a Flow that reads the row again whenever the user table
 * changes. Both read paths map columns the same way: text columns are checked for null, the two
 * preference flags come back as integers where non-zero means true, and an empty table gives null.
 */
package no.prinelor.bella.data.local.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import no.prinelor.bella.data.model.User;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Database that all three methods run against; the insertion adapter and both queries share it.
  public final RoomDatabase __db;

  // Built once in the constructor and reused by every saveUser call; it pairs the INSERT SQL from
  // createQuery with bind, which fills that SQL's placeholders from a User.
  public final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  public UserDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Ten placeholders in this column order; bind fills them by index 1 to 10, so a column
        // added or moved here must move in bind too. OR REPLACE makes a row that clashes with an
        // existing one on a unique key replace it instead of failing the insert.
        return "INSERT OR REPLACE INTO `user` (`userId`,`idpId`,`storeboxId`,`actions`,`phoneNumber`,`registrationDate`,`preferences_noCommercials`,`preferences_planExit`,`preferences_primaryStore`,`preferences_favoriteStore`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // userId is bound with no null check, unlike the other text columns, so any User saved
        // must carry one.
        stmt.bindString(1, value.getUserId());
        // Each nullable text field is bound as SQL NULL when absent rather than passed to
        // bindString; the read paths turn NULL back into null.
        if (value.getIdpId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdpId());
        }
        if (value.getStoreboxId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStoreboxId());
        }
        if (value.getActions() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getActions());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhoneNumber());
        }
        if (value.getRegistrationDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRegistrationDate());
        }
        // Preferences is dereferenced without a null check, so it must be set; its four fields
        // fill columns 7 to 10.
        final User.Preferences _tmpPreferences = value.getPreferences();
        // Booleans are stored as integers: noCommercials true binds 1 and false binds 0. getUser
        // and getUserFlow read any non-zero value back as true.
        final int _tmp = _tmpPreferences.getNoCommercials() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1 = _tmpPreferences.getPlanExit() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (_tmpPreferences.getPrimaryStore() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmpPreferences.getPrimaryStore());
        }
        if (_tmpPreferences.getFavoriteStore() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmpPreferences.getFavoriteStore());
        }
      }
    };
  }

  @Override
  public Object saveUser(final User user, final Continuation<? super Unit> $completion) {
    // The true argument makes Room run the callable as a transaction; the Object return is how a
    // suspending call looks from Java, and the outcome is delivered through $completion.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUser.insert(user);
          // Marking success before endTransaction is what commits the insert; if insert throws,
          // this line is skipped and endTransaction in finally rolls the insert back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getUser(final Continuation<? super User> $completion) {
    // No ORDER BY, so if the table holds several rows, the row returned is whichever one SQLite
    // yields first.
    final String _sql = "SELECT * FROM user LIMIT 1";
    // Zero bind arguments, because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Passed to Room so that cancelling the calling coroutine can cancel the query.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<User>() {
      @Override
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name before the cursor moves, so a missing column
          // throws here even when the table is empty.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfIdpId = CursorUtil.getColumnIndexOrThrow(_cursor, "idpId");
          final int _cursorIndexOfStoreboxId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeboxId");
          final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfRegistrationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationDate");
          final int _cursorIndexOfPreferencesNoCommercials = CursorUtil.getColumnIndexOrThrow(_cursor, "preferences_noCommercials");
          final int _cursorIndexOfPreferencesPlanExit = CursorUtil.getColumnIndexOrThrow(_cursor, "preferences_planExit");
          final int _cursorIndexOfPreferencesPrimaryStore = CursorUtil.getColumnIndexOrThrow(_cursor, "preferences_primaryStore");
          final int _cursorIndexOfPreferencesFavoriteStore = CursorUtil.getColumnIndexOrThrow(_cursor, "preferences_favoriteStore");
          final User _result;
          // With no rows there is no first row, and getUser completes with null.
          if(_cursor.moveToFirst()) {
            final String _tmpUserId;
            // Read without a null check, in the same way saveUser binds userId.
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpIdpId;
            if (_cursor.isNull(_cursorIndexOfIdpId)) {
              _tmpIdpId = null;
            } else {
              _tmpIdpId = _cursor.getString(_cursorIndexOfIdpId);
            }
            final String _tmpStoreboxId;
            if (_cursor.isNull(_cursorIndexOfStoreboxId)) {
              _tmpStoreboxId = null;
            } else {
              _tmpStoreboxId = _cursor.getString(_cursorIndexOfStoreboxId);
            }
            final String _tmpActions;
            if (_cursor.isNull(_cursorIndexOfActions)) {
              _tmpActions = null;
            } else {
              _tmpActions = _cursor.getString(_cursorIndexOfActions);
            }
            final String _tmpPhoneNumber;
            if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
              _tmpPhoneNumber = null;
            } else {
              _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            }
            final String _tmpRegistrationDate;
            if (_cursor.isNull(_cursorIndexOfRegistrationDate)) {
              _tmpRegistrationDate = null;
            } else {
              _tmpRegistrationDate = _cursor.getString(_cursorIndexOfRegistrationDate);
            }
            final boolean _tmpNoCommercials;
            final int _tmp;
            // Any non-zero integer reads as true: a stored 1 gives true and 0 gives false.
            _tmp = _cursor.getInt(_cursorIndexOfPreferencesNoCommercials);
            _tmpNoCommercials = _tmp != 0;
            final boolean _tmpPlanExit;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPreferencesPlanExit);
            _tmpPlanExit = _tmp_1 != 0;
            final String _tmpPrimaryStore;
            if (_cursor.isNull(_cursorIndexOfPreferencesPrimaryStore)) {
              _tmpPrimaryStore = null;
            } else {
              _tmpPrimaryStore = _cursor.getString(_cursorIndexOfPreferencesPrimaryStore);
            }
            final String _tmpFavoriteStore;
            if (_cursor.isNull(_cursorIndexOfPreferencesFavoriteStore)) {
              _tmpFavoriteStore = null;
            } else {
              _tmpFavoriteStore = _cursor.getString(_cursorIndexOfPreferencesFavoriteStore);
            }
            // Preferences is rebuilt from the four flattened columns before the User that holds
            // it.
            final User.Preferences _tmpPreferences = new User.Preferences(_tmpNoCommercials,_tmpPlanExit,_tmpPrimaryStore,_tmpFavoriteStore);
            _result = new User(_tmpUserId,_tmpIdpId,_tmpStoreboxId,_tmpActions,_tmpPhoneNumber,_tmpRegistrationDate,_tmpPreferences);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor and the statement are both freed here, because this callable runs only once
          // per getUser call.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<User> getUserFlow() {
    final String _sql = "SELECT * FROM user LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room runs the callable again each time the user table is reported changed and emits the new
    // result, so a saveUser write reaches collectors. An empty table emits null.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"user"}, new Callable<User>() {
      @Override
      public User call() throws Exception {
        // Row mapping is the same as in getUser; each run opens and closes its own cursor on the
        // shared statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfIdpId = CursorUtil.getColumnIndexOrThrow(_cursor, "idpId");
          final int _cursorIndexOfStoreboxId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeboxId");
          final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfRegistrationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationDate");
          final int _cursorIndexOfPreferencesNoCommercials = CursorUtil.getColumnIndexOrThrow(_cursor, "preferences_noCommercials");
          final int _cursorIndexOfPreferencesPlanExit = CursorUtil.getColumnIndexOrThrow(_cursor, "preferences_planExit");
          final int _cursorIndexOfPreferencesPrimaryStore = CursorUtil.getColumnIndexOrThrow(_cursor, "preferences_primaryStore");
          final int _cursorIndexOfPreferencesFavoriteStore = CursorUtil.getColumnIndexOrThrow(_cursor, "preferences_favoriteStore");
          final User _result;
          if(_cursor.moveToFirst()) {
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpIdpId;
            if (_cursor.isNull(_cursorIndexOfIdpId)) {
              _tmpIdpId = null;
            } else {
              _tmpIdpId = _cursor.getString(_cursorIndexOfIdpId);
            }
            final String _tmpStoreboxId;
            if (_cursor.isNull(_cursorIndexOfStoreboxId)) {
              _tmpStoreboxId = null;
            } else {
              _tmpStoreboxId = _cursor.getString(_cursorIndexOfStoreboxId);
            }
            final String _tmpActions;
            if (_cursor.isNull(_cursorIndexOfActions)) {
              _tmpActions = null;
            } else {
              _tmpActions = _cursor.getString(_cursorIndexOfActions);
            }
            final String _tmpPhoneNumber;
            if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
              _tmpPhoneNumber = null;
            } else {
              _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            }
            final String _tmpRegistrationDate;
            if (_cursor.isNull(_cursorIndexOfRegistrationDate)) {
              _tmpRegistrationDate = null;
            } else {
              _tmpRegistrationDate = _cursor.getString(_cursorIndexOfRegistrationDate);
            }
            final boolean _tmpNoCommercials;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPreferencesNoCommercials);
            _tmpNoCommercials = _tmp != 0;
            final boolean _tmpPlanExit;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPreferencesPlanExit);
            _tmpPlanExit = _tmp_1 != 0;
            final String _tmpPrimaryStore;
            if (_cursor.isNull(_cursorIndexOfPreferencesPrimaryStore)) {
              _tmpPrimaryStore = null;
            } else {
              _tmpPrimaryStore = _cursor.getString(_cursorIndexOfPreferencesPrimaryStore);
            }
            final String _tmpFavoriteStore;
            if (_cursor.isNull(_cursorIndexOfPreferencesFavoriteStore)) {
              _tmpFavoriteStore = null;
            } else {
              _tmpFavoriteStore = _cursor.getString(_cursorIndexOfPreferencesFavoriteStore);
            }
            final User.Preferences _tmpPreferences = new User.Preferences(_tmpNoCommercials,_tmpPlanExit,_tmpPrimaryStore,_tmpFavoriteStore);
            _result = new User(_tmpUserId,_tmpIdpId,_tmpStoreboxId,_tmpActions,_tmpPhoneNumber,_tmpRegistrationDate,_tmpPreferences);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; later runs still need the statement.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The statement is released when this callable is finalized rather than after a query,
        // because the Flow keeps querying with it for as long as it lives.
        _statement.release();
      }
    });
  }
}
