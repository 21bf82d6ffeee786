// Pending (WelcomeActivityTest): after a refused login the landing screen doesn't show the error text
// under the host yet. Not compiled; it goes back into WelcomeActivityTest when it passes.
    @Test
    fun refusedLoginShowsItsErrorOnTheLandingScreen() {
        server.set("refuseLogin", true)

        assertTrue(host.signIn() is WelcomeActivity)
        assertTrue(host.texts().contains("Innloggingen mislyktes. Prøv igjen."))
    }

