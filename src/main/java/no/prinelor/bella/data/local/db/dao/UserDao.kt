/*
 * Room DAO for one stored user: saveUser overwrites by primary key, and both reads take only the
 * first row, either once or as a Flow.
 */
package no.prinelor.bella.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

import no.prinelor.bella.data.model.User

@Dao
interface UserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveUser(user: User)

    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT * FROM user LIMIT 1")
    suspend fun getUser(): User?

    @Query("SELECT * FROM user LIMIT 1")
    fun getUserFlow(): Flow<User?>
}
