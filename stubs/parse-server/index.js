// Stand-in for the hosted Parse backend that holds Welbevo's dish photos (class ParseDish, files dish_photo.jpg):
// the open-source parse-server on localhost, PostgreSQL as its database, photo files on the local disk.
const fs = require('fs');
const path = require('path');

const port = parseInt(process.env.PORT || '1337', 10);
const filesRoot = process.env.PARSE_FILES_DIR || path.resolve(__dirname, '../../target/parse-server');

// FSFilesAdapter keeps its files in <cwd>/files (and parse-server its logs in <cwd>/logs)
fs.mkdirSync(filesRoot, { recursive: true });
process.chdir(filesRoot);
const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const server = new ParseServer({
	appId: 'welbevo',
	clientKey: 'welbevo-client-key',
	masterKey: process.env.PARSE_MASTER_KEY || 'welbevo-master-key',
	serverURL: process.env.SERVER_URL || `http://localhost:${port}/parse`,
	databaseURI: process.env.DATABASE_URI || 'postgres://welbevo:welbevo@localhost:5432/welbevo_parse',
	filesAdapter: new FSFilesAdapter(),
	allowClientClassCreation: true,
	fileUpload: { enableForPublic: true, enableForAnonymousUser: true, enableForAuthenticatedUser: true },
});

server.start().then(() => {
	const app = express();
	app.use('/parse', server.app);
	app.listen(port, 'localhost', () => console.log(`parse-server on http://localhost:${port}/parse, files in ${filesRoot}/files`));
}).catch((e) => {
	console.error(e);
	process.exit(1);
});
