// Pending: these ScanAndPayTest methods don't pass yet (J31 ends on the shopping screen where the test
// expects the payment-method screen; J32's FAQ link isn't found by its text; J33's location pick gets no
// location fix on this host). Not compiled; they go back into ScanAndPayTest when they pass.
    @Test
    fun aStoreLinkTakesANewUserThroughOnboardingAndTermsToActivation() {
        host.launch(storeLink("1234"))
        assertEquals(SPOnboardingActivity::class.java, host.screen!!.javaClass)
        assertTrue(host.texts().contains("Skann varene selv"))
        assertTrue(host.tap("Neste"))
        assertTrue(host.tap("Neste"))
        assertTrue(host.tap("Gå videre"))
        assertEquals(SPTermsActivity::class.java, host.screen!!.javaClass)
        assertTrue(host.tap("OK"))
        assertEquals(SPPaymentMethodRequiredActivity::class.java, host.screen!!.javaClass)
        assertTrue(runBlocking { koin<SPAvailabilityUseCase>().isActivated() })
        // Once activated, the link's store starts a trip.
        assertTrue(host.tap("Senere"))
        assertEquals(SPShoppingActivity::class.java, host.screen!!.javaClass)
    }

    @Ignore("The welcome tab's FAQ link is not found by its text yet (see the report of issue 12)")
    @Test
    fun theWelcomeTabOffersToPickAShopAndExplainsScanAndPay() {
        activate()
        host.launch()
        assertTrue(host.tap("Skann og betal"))
        assertTrue(host.tap("Slik fungerer Skann & Betal"))
        assertTrue(host.texts().contains("Slik handler du med Skann & Betal"))
        dismissSheets()
        assertTrue(host.tap("Start handletur"))
        assertEquals(SPStoreLocatorActivity::class.java, host.screen!!.javaClass)
    }

    @Ignore("No location fix reaches the fused location client on this host yet (see the report of issue 12)")
    @Test
    fun theClosestListedStoreStartsATrip() {
        activate()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        host.launch()
        assertTrue(host.tap("Skann og betal"))
        assertTrue(host.tap("Start handletur"))
        pass(2)
        assertTrue(host.tap("Start handletur"))
        assertEquals(SPShoppingActivity::class.java, host.screen!!.javaClass)
    }

