/*
 * Collects a four-digit PIN through an on-screen keypad, then either sets up a new PIN or uses the
 * PIN to sign a request, and returns the outcome to the calling activity as a result intent. The
 * launching intent picks the mode: a "signReq" extra selects signing, an "initReq" extra selects
 * setup, and anything else finishes at once. Keypad taps write into whichever digit field has
 * focus, each field's text watcher moves focus to the next field, and the fourth field's watcher
 * acts on the whole PIN. Setup asks for the PIN twice; signing builds TLV structures either
 * offline in one step or online through an encrypted report whose callbacks finish the activity.
 * Results go under "usageResponseBundleName", with RESULT_OK on success and 12023 on every failure
 * path in this class.
 */
package id.aera.sdk.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import id.aera.sdk.AeraError
import id.aera.sdk.AeraErrorCode
import id.aera.sdk.common.CompatReport
import id.aera.sdk.common.TlvMap
import id.aera.sdk.util.LoggerDefaultImpl
import no.rema.bella.R
import java.util.UUID

/**
 * Holds the state of one PIN entry session; the lateinit view fields below are bound in onCreate
 * and cannot be read before it has run.
 */
class PActivity : Activity() {
    val log = LoggerDefaultImpl(javaClass.name)
    /**
     * Empty while the first setup entry is awaited; once a first PIN is accepted it holds those
     * four digits, which switches the fourth field's watcher into confirmation. The back button
     * empties it again.
     */
    var savedPinCode: String = ""
    /**
     * Setup rejects these: four identical digits and runs of four consecutive digits, ascending or
     * descending. Only a first entry is checked, because a confirmation must equal an already
     * accepted first entry.
     */
    val forbiddenPins: Array<String> = arrayOf(
        "0000", "1111", "2222", "3333", "4444", "5555", "6666", "7777", "8888", "9999", "0123", "1234",
        "2345", "3456", "4567", "5678", "6789", "9876", "8765", "7654", "6543", "5432", "4321", "3210")
    /**
     * 0 until onCreate reads the intent, then 2 for signing and 1 for setup; any other value makes
     * the fourth field's watcher finish the activity.
     */
    var intentType = 0
    /**
     * Last cooldown message shown by ErrorCallback; backspace compares the error text against it
     * so that this message survives editing.
     */
    private var shownCooldownText: String = ""

    lateinit var digit1: EditText
    lateinit var digit2: EditText
    lateinit var digit3: EditText
    lateinit var digit4: EditText
    lateinit var title: TextView
    lateinit var subtitle: TextView
    lateinit var errorText: TextView
    lateinit var backButton: Button
    lateinit var bioButton: Button
    lateinit var forgotPinButton: Button
    lateinit var t9_key_0: TextView
    lateinit var t9_key_1: TextView
    lateinit var t9_key_2: TextView
    lateinit var t9_key_3: TextView
    lateinit var t9_key_4: TextView
    lateinit var t9_key_5: TextView
    lateinit var t9_key_6: TextView
    lateinit var t9_key_7: TextView
    lateinit var t9_key_8: TextView
    lateinit var t9_key_9: TextView
    lateinit var t9_key_backspace: TextView

    companion object {
        /**
         * Sets both focus flags together and requests focus only when enabling, so callers enable
         * the target field first and then disable the current one to move focus across.
         */
        @JvmStatic
        fun setFocusForEditText(b: Boolean, text: EditText) {
            text?.isFocusable = b
            text?.isFocusableInTouchMode = b
            if (b) {
                text?.requestFocus()
            }
        }
    }

    /**
     * Each setText fires that field's watcher; digit4 is cleared last, so its watcher sees an
     * empty PIN, which no branch acts on in modes 1 or 2.
     */
    fun clearDigits() {
        digit1.setText("")
        digit2.setText("")
        digit3.setText("")
        digit4.setText("")
    }

    /**
     * Suppresses the system keyboard on all four fields so only the on-screen keypad enters
     * digits, and leaves digit1 as the only focusable field so entry restarts at the first box.
     */
    fun focusDigits() {
        digit1.showSoftInputOnFocus = false
        digit2.showSoftInputOnFocus = false
        digit3.showSoftInputOnFocus = false
        digit4.showSoftInputOnFocus = false
        setFocusForEditText(true, digit1)
        setFocusForEditText(false, digit2)
        setFocusForEditText(false, digit3)
        setFocusForEditText(false, digit4)
    }

    /**
     * Backspace from a later box clears both that box and the previous one and moves focus back
     * one. Example: after typing 5, 8, 1, focus sits on the empty digit4; backspace clears digit4
     * and the 1 in digit3, and focus returns to digit3.
     */
    fun handleBackKeyboardButtonPressed(current: EditText, previous: EditText) {
        current.setText("")
        previous.setText("")
        // Ordinary errors vanish on edit, but the cooldown and blocked messages are kept so they
        // stay visible.
        if (errorText.text.toString() != shownCooldownText && errorText.text.toString() != resources.getString(R.string.aera_sdk_pin_blocked_error)) {
            errorText.text = ""
        }
        setFocusForEditText(true, previous)
        setFocusForEditText(false, current)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.pin_activity)

        // Without an intent there is no mode to run, so the activity closes before any view is
        // bound.
        val intent: Intent? = getIntent()
        if (intent == null) {
            finish()
            return
        }

        // On API level 26 exactly the orientation is left unspecified; every other level is locked
        // to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            //noinspection ResourceType
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        } else {
            //noinspection ResourceType
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }

        // signReq is tested first, so an intent carrying both extras runs in signing mode. The
        // return in the else branch leaves onCreate before any view is bound.
        intentType = if (intent.hasExtra("signReq")) {
            2
        } else if (intent.hasExtra("initReq")) {
            1
        } else {
            finish()
            return
        }

        digit1 = findViewById(R.id.digit1)
        digit2 = findViewById(R.id.digit2)
        digit3 = findViewById(R.id.digit3)
        digit4 = findViewById(R.id.digit4)
        title = findViewById(R.id.pin_title)
        subtitle = findViewById(R.id.pin_subtitle)
        errorText = findViewById(R.id.errorView)
        backButton = findViewById(R.id.backButton)
        bioButton = findViewById(R.id.bioButton)
        forgotPinButton = findViewById(R.id.forgotPinButton)

        // Writes the tapped key's label into the first focused digit field; the watchers then move
        // focus, so tapping 4, 7, 2, 9 fills digit1 through digit4 in order. A tap is dropped when
        // no digit field has focus.
        fun onDigitKeyClicked(activity: PActivity, view: View) {
            if (activity.digit1.isFocused) {
                activity.digit1.setText((view as TextView).text)
            } else if (activity.digit2.isFocused) {
                activity.digit2.setText((view as TextView).text)
            } else if (digit3.isFocused) {
                activity.digit3.setText((view as TextView).text)
            } else if (digit4.isFocused) {
                activity.digit4.setText((view as TextView).text)
            }
        }

        digit1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Exactly one character means a digit was entered, so focus moves on to digit2;
            // clearing the field to empty leaves focus where it is.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (digit1.text.toString().length == 1) {
                    setFocusForEditText(true, digit2)
                    setFocusForEditText(false, digit1)
                }
            }

        })

        digit2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Same hand-off, from digit2 to digit3.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (digit2.text.toString().length == 1) {
                    setFocusForEditText(true, digit3)
                    setFocusForEditText(false, digit2)
                }
            }

        })

        digit3.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Same hand-off, from digit3 to digit4.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (digit3.text.toString().length == 1) {
                    setFocusForEditText(true, digit4)
                    setFocusForEditText(false, digit3)
                }
            }

        })

        digit4.addTextChangedListener(object : TextWatcher {
            // Only digit4's watcher acts on the PIN, and digit4 never passes focus on, so it stays
            // focused until the fields are cleared or the activity finishes.
            override fun afterTextChanged(s: Editable?) {
                // Keypad taps replace a field's whole text, so each field holds at most one
                // character; a full entry gives length 4 and any cleared field makes it shorter.
                val enteredPin =
                    digit1.text.toString() + digit2.text.toString() + digit3.text.toString() + digit4.text.toString()
                when (intentType) {
                    // Setup mode: the confirmation branch needs a saved first PIN and four entered
                    // digits; any other state is handled as a first attempt.
                    1 ->
                        if (savedPinCode.length == 4 && enteredPin.length == 4) {
                            if (enteredPin == savedPinCode) {
                                val inputManager =
                                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                                inputManager?.hideSoftInputFromWindow(
                                    findViewById<View>(R.id.pin_act).windowToken,
                                    0
                                )
                                val returnIntent = Intent()
                                try {
                                    // The SDK id must be a UUID string; a missing extra or a bad
                                    // format throws here and lands in the catch, which returns
                                    // 12023.
                                    val stringSid = intent.getStringExtra("sdkId") as String
                                    // PB carries the value PUtil.calcm derives from the PIN and
                                    // the SDK id's UUID bytes; signOff and signOn use the same
                                    // derivation for their tag 7 entry.
                                    returnIntent.putExtra(
                                        "PB",
                                        PUtil.calcm(enteredPin, PUtil.UUIDasBytes(UUID.fromString(stringSid))))
                                    returnIntent.putExtra(
                                        "usageResponseBundleName",
                                        UsageResponse.failure(AeraError(AeraErrorCode.SIGNING_ERROR, "Pin init ok"))
                                    )
                                    setResult(RESULT_OK, returnIntent)
                                } catch (e: Exception) {
                                    log.e("Pin init failed", e)
                                    returnIntent.putExtra(
                                        "usageResponseBundleName",
                                        UsageResponse.failure(AeraError(AeraErrorCode.SIGNING_ERROR, "Pin init failed"))
                                    )
                                    setResult(12023, returnIntent)
                                }
                                finish()
                            } else {
                                // savedPinCode is kept on a mismatch, so the next four digits are
                                // compared against the same first PIN again.
                                errorText.text =
                                    getResources().getString(R.string.aera_sdk_pin_repeat_not_alike_error)
                                clearDigits()
                                focusDigits()
                            }
                        } else {
                            // The list check runs before any length test, but only four-digit
                            // strings can match, so partial entries fall through to the length
                            // check below.
                            if (forbiddenPins.contains(enteredPin)) {
                                errorText.text = getResources().getString(R.string.aera_sdk_pin_too_easy_error)
                                clearDigits()
                                focusDigits()
                            } else {
                                // Example: typing 1, 9, 7, 3 first saves "1973", shows the repeat
                                // title and the back button, and clears the fields; that clearing
                                // re-enters this watcher with an empty PIN, which changes nothing.
                                if (enteredPin.length == 4 && savedPinCode.isEmpty()) {
                                    title.text = getResources().getString(R.string.aera_sdk_pin_repeat_title)
                                    subtitle.text = ""
                                    backButton.visibility = View.VISIBLE
                                    bioButton.visibility = View.INVISIBLE
                                    savedPinCode = enteredPin
                                    clearDigits()
                                    focusDigits()
                                }
                            }
                        }
                    // Signing mode acts on a complete PIN only. The request, SDK id, crypto sid
                    // and offline flag all come from the launching intent.
                    2 ->
                        if (enteredPin.length == 4) {
                            val signReq = intent.getSerializableExtra("signReq") as SigningRequest
                            val stringSid = intent.getStringExtra("sdkId")
                            val stringSidCrypto = intent.getStringExtra("sid")
                            val offline = intent.getBooleanExtra("offline", false)

                            val inputManager =
                                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                            inputManager?.hideSoftInputFromWindow(
                                findViewById<View>(R.id.pin_act).windowToken,
                                0
                            )

                            val returnIntent = Intent()
                            // Offline: signOff builds and encrypts the full signed structure
                            // locally, and the activity finishes right away with either that
                            // string or a failure.
                            if (offline) {
                                try {
                                    val S1 = signOff(stringSid, signReq, enteredPin)
                                    returnIntent.putExtra(
                                        "usageResponseBundleName",
                                        UsageResponse.success(S1)
                                    )
                                    setResult(RESULT_OK, returnIntent)
                                } catch (e: Exception) {
                                    log.w("Failed to sign offline")
                                    returnIntent.putExtra(
                                        "usageResponseBundleName",
                                        UsageResponse.failure(
                                            AeraError(
                                                AeraErrorCode.SIGNING_ERROR,
                                                "Failed to sign offline"
                                            )
                                        )
                                    )
                                    setResult(12023, returnIntent)
                                }
                                finish()
                            } else {
                                // Online: tbsTC is entry 2 of the request's tbs TLV. Extraction
                                // and signOn share one try, so any exception there returns 12023
                                // and stops before a report is sent.
                                val signingRequestTbsTC: ByteArray
                                val S1: ByteArray
                                try {
                                    signingRequestTbsTC =
                                        TlvMap.unpack(signReq.tbs).findEntry(2).data
                                    S1 = signOn(stringSid, signReq, enteredPin, signingRequestTbsTC)
                                } catch (e: Exception) {
                                    log.w("Failed to sign")
                                    returnIntent.putExtra(
                                        "usageResponseBundleName",
                                        UsageResponse.failure(AeraError(AeraErrorCode.SIGNING_ERROR, "Failed to sign"))
                                    )
                                    setResult(12023, returnIntent)
                                    finish()
                                    return
                                }
                                Fearful()
                                val successCallback = SuccessCallback(stringSid, signReq, returnIntent)
                                val errorCallback = ErrorCallback(stringSidCrypto, stringSid, returnIntent)
                                // The report body holds signOn's packed bytes under tag -127 and
                                // the crypto sid under tag 1.
                                val signingContext = TlvMap()
                                signingContext.addEntry(S1, -127)
                                signingContext.addEntry(1, stringSidCrypto)
                                // This branch never calls finish; the result is set by
                                // SuccessCallback or ErrorCallback, which are handed to the two
                                // report callbacks.
                                ReportUtil.submitEncryptedReport(
                                    stringSidCrypto,
                                    signingContext,
                                    ReportSuccessCallback(errorCallback, signingRequestTbsTC, successCallback),
                                    ReportFailureCallback(errorCallback)
                                )
                            }
                        }
                    else ->
                        finish()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                digit4.text.toString()
            }

        })

        // Leaves confirmation and returns to the first entry: emptying savedPinCode makes the next
        // full PIN count as a new first attempt.
        backButton.setOnClickListener {
            title.text = getResources().getString(R.string.aera_sdk_pin_title)
            subtitle.text = getResources().getString(R.string.aera_sdk_pin_body)
            errorText.text = ""
            savedPinCode = ""
            backButton.visibility = View.INVISIBLE
            bioButton.visibility = View.INVISIBLE
            clearDigits()
            digit1.isFocusableInTouchMode = true
            digit1.requestFocus()
        }

        // Returns result code 12024 with an empty intent and no PIN.
        bioButton.setOnClickListener {
            val returnIntent = Intent()
            setResult(12024, returnIntent)
            finish()
        }

        // Forgot PIN has no action
        forgotPinButton.setOnClickListener {
        }

        // Starts with digit1 focused and the system keyboard suppressed, before the keypad
        // listeners are attached.
        focusDigits()

        t9_key_0 = findViewById(R.id.t9_key_0)
        t9_key_1 = findViewById(R.id.t9_key_1)
        t9_key_2 = findViewById(R.id.t9_key_2)
        t9_key_3 = findViewById(R.id.t9_key_3)
        t9_key_4 = findViewById(R.id.t9_key_4)
        t9_key_5 = findViewById(R.id.t9_key_5)
        t9_key_6 = findViewById(R.id.t9_key_6)
        t9_key_7 = findViewById(R.id.t9_key_7)
        t9_key_8 = findViewById(R.id.t9_key_8)
        t9_key_9 = findViewById(R.id.t9_key_9)
        t9_key_backspace = findViewById(R.id.t9_key_backspace)
        val t9_key_clear = findViewById<TextView>(R.id.t9_key_clear)

        // The clear key gets no listener and is made non-clickable, so only the digit keys and
        // backspace change the fields.
        t9_key_clear.isClickable = false

        t9_key_0.setOnClickListener {
            onDigitKeyClicked(this, it)
        }

        t9_key_1.setOnClickListener {
            onDigitKeyClicked(this, it)
        }

        t9_key_2.setOnClickListener {
            onDigitKeyClicked(this, it)
        }

        t9_key_3.setOnClickListener {
            onDigitKeyClicked(this, it)
        }

        t9_key_4.setOnClickListener {
            onDigitKeyClicked(this, it)
        }

        t9_key_5.setOnClickListener {
            onDigitKeyClicked(this, it)
        }

        t9_key_6.setOnClickListener {
            onDigitKeyClicked(this, it)
        }

        t9_key_7.setOnClickListener {
            onDigitKeyClicked(this, it)
        }

        t9_key_8.setOnClickListener {
            onDigitKeyClicked(this, it)
        }

        t9_key_9.setOnClickListener {
            onDigitKeyClicked(this, it)
        }

        t9_key_backspace.setOnClickListener {
            // The checks go from the last box backwards and the first focused one wins; on digit1
            // only its own text is cleared, as there is no earlier box.
            if (digit4.isFocused) {
                handleBackKeyboardButtonPressed(digit4, digit3)
            } else if (digit3.isFocused) {
                handleBackKeyboardButtonPressed(digit3, digit2)
            } else if (digit2.isFocused) {
                handleBackKeyboardButtonPressed(digit2, digit1)
            } else if (digit1.isFocused) {
                digit1.setText("")
            }
        }

        // Signing mode: the bio button appears only if the request enables fallback, and the back
        // and forgot-PIN buttons stay hidden.
        if (intentType == 2) {
            title.text = getResources().getString(R.string.aera_sdk_pin_verify)
            subtitle.text = ""
            backButton.visibility = View.INVISIBLE
            val signReq = intent.getSerializableExtra("signReq") as SigningRequest
            bioButton.visibility = if (signReq.enableFallback) View.VISIBLE else View.INVISIBLE
            forgotPinButton.visibility = View.INVISIBLE
        } else {
            title.text = getResources().getString(R.string.aera_sdk_pin_title)
            subtitle.text = getResources().getString(R.string.aera_sdk_pin_body)
            // Setup mode: the bio button follows the optional "bioFallback" extra and is hidden
            // when the extra is absent.
            val bioFallback = intent.getBooleanExtra("bioFallback", false)
            bioButton.visibility = if (bioFallback) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    @Throws(Exception::class)
    fun signOff(stringSid: String?, signReq: SigningRequest, pinCodeUI: String): String {
        log.d("signOff: SignReq: $signReq")

        LoggerDefaultImpl(SdkImplementation::class.java.name)
        val store = KeyValueDataStore(this)

        val tlvSignedTC = TlvMap.unpack(signReq.tbsForSending)
        val tlvTBS = TlvMap.unpack(signReq.tbs)

        val sid = PUtil.UUIDasBytes(UUID.fromString(stringSid))
        val m2 = PUtil.calcm(pinCodeUI, sid)
        tlvTBS.addEntry(m2, 7)

        val tbs = tlvTBS.pack()

        tlvSignedTC.addEntry(m2, 7)
        val tbsTC = tlvSignedTC.pack()

        log.d("list:${tlvTBS.map.keys}")

        //**************** Sign off ****************
        val compatReport = CompatReport.load(signReq.compatReport)
        val signedTBS = KeyUtil.sign(tbs)
        val encryptedAIstr = store.readEncrypted("AI")
        val deviceInfo =
            SignHelper.getDeviceInfoStruct(this, encryptedAIstr, compatReport).pack()

        val tlvMap = TlvMap()
        tlvMap.addEntry(tbsTC, 1)
        tlvMap.addEntry(signedTBS, 2)
        tlvMap.addEntry(3, signReq.keyType.value)
        tlvMap.addEntry(deviceInfo, 4)
        // incrementTransCounter is called on every signOff, before the encryption step, so a
        // failure in that last step still comes after the counter call.
        tlvMap.addEntry(5, store.incrementTransCounter())

        val S1 = KeyUtil.createSignedAndEncryptedTLVBytes(encryptedAIstr, tlvMap.pack())

        return S1

    }

    @Throws(Exception::class)
    fun signOn(stringSid: String?, signReq: SigningRequest, pinCodeUI: String, signingRequestTbsTC: ByteArray): ByteArray {
        log.d("signOn, SignReq=$signReq")

        LoggerDefaultImpl(SdkImplementation::class.java.name)
        val store = KeyValueDataStore(this)

        val tlvSignedTC = TlvMap()
        tlvSignedTC.addEntry(1, 0)
        tlvSignedTC.addEntry(signingRequestTbsTC, 2)

        val sid = PUtil.UUIDasBytes(UUID.fromString(stringSid))
        val m1 = PUtil.calcm(pinCodeUI, sid)
        tlvSignedTC.addEntry(m1, 7)

        val tbsTC = tlvSignedTC.pack()

        val tlvTBS = TlvMap()
        tlvTBS.addEntry(1, 0)
        tlvTBS.addEntry(m1, 7)

        val tbs = tlvTBS.pack()

        // **************** Sign on **********************
        val compatReport = CompatReport.load(signReq.compatReport)
        val signedTBS = KeyUtil.sign(tbsTC)
        val encryptedAIstr = store.readEncrypted("AI")

        val devInfoRequest =
            SignHelper.getDeviceInfoStruct(this, encryptedAIstr, compatReport).pack()
        val kt = 1

        val tlvDevInfo = TlvMap()
        tlvDevInfo.addEntry(tbs, 1)
        tlvDevInfo.addEntry(signedTBS, 2)
        tlvDevInfo.addEntry(3, kt)
        tlvDevInfo.addEntry(devInfoRequest, 4)

        val S0 = KeyUtil.createSignedAndEncryptedTLVBytes(encryptedAIstr, tlvDevInfo.pack())

        val tlvOnMap = TlvMap()
        // S0 is decoded from Base64 without line wraps, so raw bytes go under tag 8, next to the
        // raw tbsTC at tag 10 and m1 at tag 7; onCreate wraps the packed result in the encrypted
        // report.
        tlvOnMap.addEntry(Base64.decode(S0, Base64.NO_WRAP), 8)
        tlvOnMap.addEntry(signingRequestTbsTC, 10)
        tlvOnMap.addEntry(m1, 7)

        return tlvOnMap.pack()

    }

    @Throws(Exception::class)
    private fun signAfterOn(signReq: SigningRequest, signedData: ByteArray): String {
        log.d("signAfterOn: SignReq: $signReq")

        LoggerDefaultImpl(SdkImplementation::class.java.name)
        val store = KeyValueDataStore(this)

        val tlvSignedTC = TlvMap.unpack(signReq.tbsForSending)
        val tlvTBS = TlvMap.unpack(signReq.tbs)

        tlvTBS.addEntry(signedData, 8)
        val tbs = tlvTBS.pack()

        tlvSignedTC.addEntry(signedData, 8)
        val tbsTC = tlvSignedTC.pack()

        val compatReport = CompatReport.load(signReq.compatReport)
        val signedTBS = KeyUtil.sign(tbs)
        val encryptedAIstr = store.readEncrypted("AI")
        val deviceInfo =
            SignHelper.getDeviceInfoStruct(this, encryptedAIstr, compatReport).pack()

        val tlvMap = TlvMap()
        tlvMap.addEntry(tbsTC, 1)
        tlvMap.addEntry(signedTBS, 2)
        tlvMap.addEntry(3, signReq.keyType.value)
        tlvMap.addEntry(deviceInfo, 4)
        tlvMap.addEntry(5, store.incrementTransCounter())

        return KeyUtil.createSignedAndEncryptedTLVBytes(encryptedAIstr, tlvMap.pack())
    }

    /**
     * Turns the bytes from the report round trip into the final signature through signAfterOn and
     * ends the activity with RESULT_OK, or with 12023 if that step throws.
     */
    inner class SuccessCallback(sdkId: String?, private val signingRequest: SigningRequest, private val data: Intent) : Func1<ByteArray> {
        override fun apply(signedData: ByteArray) {
            try {
                data.putExtra("usageResponseBundleName", UsageResponse.success(
                    signAfterOn(
                        signingRequest, signedData
                    )
                ))
                setResult(RESULT_OK, data)
                finish()
            } catch (e: Exception) {
                e.printStackTrace()
                data.putExtra("usageResponseBundleName", UsageResponse.failure(
                    AeraError(AeraErrorCode.SIGNING_ERROR, "Failed to signAfterOn")
                ))
                setResult(12023, data)
                finish()
            }
        }
    }

    inner class ErrorCallback (
        private val sid: String?,
        private val sdkId: String?,
        private val data: Intent
    ): Func2<Int, Int> {
        /**
         * Code 1 keeps the activity open with cleared fields for another try; every other code
         * ends it with 12023.
         */
        override fun apply(errorCode: Int, retryAfterInSeconds: Int?) {
            log.d("ErrorCallback: ErrorCode=$errorCode")
            if (errorCode == 1) {
                errorText.text = getResources().getString(R.string.aera_sdk_pin_verify_error)
                focusDigits()
                clearDigits()
                // A positive retry delay replaces the generic error with the cooldown text.
                // Example: a delay of 30 formats 30 into aera_sdk_pin_cooldown, and that exact
                // text is stored in shownCooldownText so backspace leaves it on screen.
                if (retryAfterInSeconds != null && retryAfterInSeconds > 0) {
                    val newErrString =
                        resources.getString(R.string.aera_sdk_pin_cooldown, retryAfterInSeconds)
                    errorText.text = newErrString
                    shownCooldownText = errorText.text.toString()
                }
            } else {
                var responseCode: AeraErrorCode
                var responseMessage = "AppPIN failed"
                // 60043, 60044 and 60047 map to SDK_BLOCKED, SDK_REVOKED and APP_PIN_REVOKED, and
                // 60047 also shows the blocked message. Any other code is sent through
                // submitUsageError with details such as "AppPIN:code:500", and the message becomes
                // "Failed to send".
                if (errorCode == 60043) {
                    responseCode = AeraErrorCode.SDK_BLOCKED
                } else if (errorCode == 60044) {
                    responseCode = AeraErrorCode.SDK_REVOKED
                } else if (errorCode == 60047) {
                    responseCode = AeraErrorCode.APP_PIN_REVOKED
                    errorText.text = resources.getString(R.string.aera_sdk_pin_blocked_error)
                } else {
                    responseCode = AeraErrorCode.SIGNING_ERROR
                    val details = "AppPIN:code:$errorCode"
                    ReportUtil.submitUsageError(this@PActivity, sid, sdkId, details, null)
                    responseMessage = "Failed to send"
                }
                data.putExtra("usageResponseBundleName", UsageResponse.failure(
                    AeraError(responseCode, responseMessage)
                ))
                setResult(12023, data)
                finish()
            }
        }
    }
}
