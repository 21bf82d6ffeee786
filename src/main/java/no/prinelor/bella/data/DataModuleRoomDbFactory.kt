package no.prinelor.bella.data

import android.content.Context
import androidx.room.Room
import no.prinelor.bella.data.local.db.AeRoomDb
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for the Room database. The fixed file name means every database built here opens
 * the same on-disk store.
 */
object DataModuleRoomDbFactory : Function2<Scope, ParametersHolder, AeRoomDb> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): AeRoomDb {
        val context = scope.get<Context>(Context::class, null, null)
        // Without a matching migration (also on downgrade) the database is dropped and recreated.
        return Room.databaseBuilder(context, AeRoomDb::class.java, "rema_database")
            .fallbackToDestructiveMigration()
            .build()
    }
}
