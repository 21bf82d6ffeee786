/*
 * Keeps a local database of card-number prefixes and banks, and answers lookups against it.
 * Constructing the service starts a background IO coroutine that fills each table from a bundled
 * JSON resource, but only when that table is empty, so existing rows are left alone. The lookup
 * methods switch to the IO dispatcher and query the DAO. They do not wait for seeding, so a lookup
 * made right after construction may find no rows.
 */
package no.prinelor.bella.service

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.nio.charset.StandardCharsets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import no.rema.bella.R
import no.prinelor.bella.data.local.db.dao.BankDao
import no.prinelor.bella.data.model.Bank
import no.prinelor.bella.data.model.Bin

import okio.buffer
import okio.source

import timber.log.Timber

class BankService(context: Context, val bankDao: BankDao) {
    init {
        // Seeds the bin and bank tables from the bundled JSON resources when they are empty
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (bankDao.binTableSize() == 0) {
                    context.resources.openRawResource(R.raw.bin).use { inputStream ->
                        val source = inputStream.source().buffer()
                        // Reads the whole resource into memory and decodes it as UTF-8 text before
                        // Gson parses it.
                        val bufferedSource = source.readByteString().string(StandardCharsets.UTF_8)
                        // The anonymous TypeToken subclass keeps the generic list type at runtime,
                        // so Gson builds a list of Int values.
                        val listType = object : TypeToken<List<Int>>(){}.type
                        val list = Gson().fromJson<List<Int>>(bufferedSource, listType)
                        // The insert runs in its own coroutine, so the outer coroutine does not
                        // wait for it, and the IOException handler below does not cover it.
                        CoroutineScope(Dispatchers.IO).launch {
                            bankDao.saveBinsToDB(list.map { Bin(it) })
                        }
                    }
                }
                if (bankDao.bankTableSize() == 0) {
                    context.resources.openRawResource(R.raw.banks_with_bic).use { inputStream ->
                        val source = inputStream.source().buffer()
                        val bufferedSource = source.readByteString().string(StandardCharsets.UTF_8)
                        val listType = object : TypeToken<List<Bank>>(){}.type
                        val list = Gson().fromJson<List<Bank>>(bufferedSource, listType)
                        CoroutineScope(Dispatchers.IO).launch {
                            bankDao.saveBanksToDB(list)
                        }
                    }
                }
            } catch (e: IOException) {
                Timber.e(e, "Could not load lists from JSON")
            }
        }
    }

    suspend fun getBankFromTheFirstFourDigits(firstFourDigits: String) = withContext(Dispatchers.IO) {
        // The four-digit string is passed unchanged as the bank id.
        bankDao.getBankById(firstFourDigits)
    }

    suspend fun isCardBaxEnabled(firstSixDigits: String) = withContext(Dispatchers.IO) {
        // The prefix is converted to an integer, so "012345" matches bin 12345. toInt throws
        // NumberFormatException for non-numeric input.
        bankDao.findBinById(firstSixDigits.toInt()) > 0
    }
}
