/*
 * Gives access to stored banks and card BINs: lookup by id, row counts and bulk saves. Each save
 * first deletes every row of its table and then inserts the new list, replacing any row whose
 * primary key clashes. The count queries let callers check whether a table has been filled before
 * loading it.
 */
package no.prinelor.bella.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import no.prinelor.bella.data.model.Bank
import no.prinelor.bella.data.model.Bin

@Dao
interface BankDao {

    @Query("select * from bank where bankId = :bankId")
    fun getBankById(bankId: String?): Bank?

    @Insert(entity = Bank::class,
            onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveBanks(bank: List<Bank>)

    @Query("delete from bank")
    suspend fun deleteBanks(): Int

    /**
     * Deletes before inserting so banks missing from the new list are removed; an empty list
     * leaves the table empty.
     */
    suspend fun saveBanksToDB(bank: List<Bank>): Unit {
        deleteBanks()

        return saveBanks(bank)
    }

    // BIN
    @Insert(entity = Bin::class,
        onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveBins(bins: List<Bin>)

    @Query("delete from bin")
    suspend fun deleteBins(): Int

    /**
     * Same wipe and refill as for banks, applied to the bin table.
     */
    suspend fun saveBinsToDB(bins: List<Bin>) {
        deleteBins()

        return saveBins(bins)
    }

    /**
     * Returns how many bins carry this id, so a result above zero means the bin is stored.
     */
    @Query("select count(*) from bin where binId = :id")
    fun findBinById(id: Int): Int

    /**
     * Counts every row; a result of 0 means no banks have been saved yet.
     */
    @Query("select count(1) from bank")
    fun bankTableSize(): Int

    @Query("select count(1) from bin")
    fun binTableSize(): Int

}
